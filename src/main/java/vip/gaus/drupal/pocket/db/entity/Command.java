/*
 * Extends Node with an action string and reuses Node's fields for command data: getName returns
 * author, getTooltip summary, getIcon link, getSubtitle action, and setTextColorHex writes
 * rawDate. applyTheme flags the item as highlighted before Node's theming. Parceling appends
 * action after Node's fields, equals adds action to the Node fields it checks, and the DiffUtil
 * callback keys on entityId.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import vip.gaus.drupal.pocket.model.Slide;
import vip.gaus.drupal.pocket.model.SubscribableItem;

public class Command extends Node implements Slide, SubscribableItem {
    public String action;

    public Command() {

    }

    public Command(long nodeId, long changed, String status, String message, String origin, String link,
                   String fact, String action) {
        super(nodeId, changed, status, message, origin, link, fact);
        // Assigned after the Node constructor returns.
        this.action = action;
    }


    @Override
    public void applyTheme() {
        // Set on every theming pass, before Node's own step.
        setHighlighted(true);
        super.applyTheme();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof Command)) {
            return false;
        }
        Command anotherCommand = (Command) object;
        // Besides the Node fields, action must also be equal on both objects.
        return anotherCommand.entityId == entityId
                && anotherCommand.timestamp == timestamp
                && TextUtils.equals(anotherCommand.rawDate, rawDate)
                && TextUtils.equals(anotherCommand.title, title)
                && TextUtils.equals(anotherCommand.summary, summary)
                && TextUtils.equals(anotherCommand.link, link)
                && TextUtils.equals(anotherCommand.author, author)
                && TextUtils.equals(anotherCommand.action, action);
    }

    /**
     * Despite its name, stores the argument into rawDate.
     */
    public Command setTextColorHex(String rawDate) {
        this.rawDate = rawDate;
        return this;
    }

    /** The command's page name under en/commands/ (DocumentationFetcher), kept in the data column. */
    @Override
    public String getName() {
        return author;
    }

    public String getTooltip() {
        return summary;
    }

    public String getIcon() {
        return link;
    }

    /** The command's blurb. */
    @Override
    public String getSubtitle() {
        return action;
    }

    public Command setTooltip(String tooltip) {
        // Tooltip and icon reuse Node's summary and link fields, so setting them also changes
        // equals and the parcel.
        this.summary = tooltip;
        return this;
    }

    public Command setIcon(String icon) {
        this.link = icon;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // action is written after all Node fields; readFromParcel reads it in the same position,
        // so the two methods must change together.
        dest.writeString(action);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reads action only after Node's fields, mirroring writeToParcel.
        action = in.readString();
    }

    public static final Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel source) {
            return new Command(source);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };

    public static final DiffUtil.ItemCallback<Command> ITEM_CALLBACK = new DiffUtil.ItemCallback<Command>() {
        @Override
        public boolean areItemsTheSame(Command oldItem, Command newItem) {
            // Identity is entityId; contents use equals, so any change to action rebinds the row.
            return oldItem.getEntityId() == newItem.getEntityId();
        }

        @Override
        public boolean areContentsTheSame(Command oldItem, Command newItem) {
            return oldItem.equals(newItem);
        }
    };

    private Command(Parcel in) {
        // Dispatches to this class's readFromParcel, reading Node's fields and then action;
        // applyTheme is not called here.
        readFromParcel(in);
    }
}
