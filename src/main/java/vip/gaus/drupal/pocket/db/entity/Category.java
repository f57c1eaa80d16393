/*
 * Holds one category row and, in applyTheme, derives a display title, its capitalized form (kept
 * in slug through setTextColorHex) and initials. updateInitials is overridden so known category
 * names get fixed two-letter initials while others keep the superclass result. The parcel holds
 * five fields with level optional, equals ignores the derived fields, and the DiffUtil callback
 * keys on categoryId.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.model.NamedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Category extends ThemedEntity implements Parcelable, NamedItem {
    private long categoryId;
    private String name;
    private int itemCount;
    private int sortOrder;
    private int level;
    /**
     * resolvedTitle and slug are derived by applyTheme; they are not parcelled or compared.
     */
    private String resolvedTitle;
    private String slug;
    /**
     * When non-blank, it takes the place of name as the display title.
     */
    private String customTitle;
    public static final DiffUtil.ItemCallback<Category> ITEM_CALLBACK = new DiffUtil.ItemCallback<Category>() {
        @Override
        public boolean areItemsTheSame(Category oldItem, Category newItem) {
            return oldItem.getCategoryId() == newItem.getCategoryId();
        }

        @Override
        public boolean areContentsTheSame(Category oldItem, Category newItem) {
            return oldItem.equals(newItem);
        }
    };

    public Category() {
        applyTheme();
    }

    public Category(String name) {
        this.name = name;
        applyTheme();
    }

    /**
     * applyTheme runs inside this(name), before id, counts and level are assigned; the
     * title-derived fields depend only on name and customTitle.
     */
    public Category(long categoryId, String name, int itemCount, int sortOrder, int level) {
        this(name);
        this.categoryId = categoryId;
        this.name = name;
        this.itemCount = itemCount;
        this.sortOrder = sortOrder;
        this.level = level;
    }

    private String resolveDisplayName() {
        // Example: name "love" with customTitle "Romance" gives "Romance"; with a blank
        // customTitle it gives "love".
        String title = name;
        if (!CommonUtils.isBlank(customTitle)) {
            title = customTitle;
        }
        return title;
    }

    @Override
    public void applyTheme() {
        resolvedTitle = resolveDisplayName();
        // Unlike Article and Author, initials are recomputed on every themed pass, not only when
        // null.
        if (!CommonUtils.isBlank(resolvedTitle)) {
            // setTextColorHex stores the capitalized title into slug.
            setTextColorHex(HtmlUtils.capitalize(resolvedTitle));
            // Gets the uncapitalized title, so the exact lowercase keys in updateInitials can
            // match.
            updateInitials(resolvedTitle);
        }

        super.applyTheme();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads these five values in the same order.
        dest.writeLong(categoryId);
        dest.writeString(name);
        dest.writeInt(itemCount);
        dest.writeInt(sortOrder);
        dest.writeInt(level);
    }

    private void readFromParcel(Parcel in) {
        this.categoryId = in.readLong();
        this.name = in.readString();
        this.itemCount = in.readInt();
        this.sortOrder = in.readInt();
        // The last field is optional in the parcel.
        if (in.dataAvail() > 0) {
            this.level = in.readInt();
        }
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * No applyTheme call, so resolvedTitle and slug stay null after unparcelling.
     */
    private Category(Parcel in) {
        readFromParcel(in);
    }

    public long getCategoryId() {
        return categoryId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Stores the argument into slug and returns this.
     */
    public Category setTextColorHex(String slug) {
        this.slug = slug;
        return this;
    }

    public Category setName(String name) {
        this.name = name;
        return this;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof  Category)) {
            return false;
        }
        Category anotherCategory = (Category) object;
        // Derived title fields do not affect equality.
        return anotherCategory.categoryId == categoryId
                && TextUtils.equals(anotherCategory.name, name)
                && anotherCategory.itemCount == itemCount
                && anotherCategory.sortOrder == sortOrder
                && anotherCategory.level == level;
    }

    @Override
    public void updateInitials(String title) {
        // The superclass runs first so the default case can keep the initials it produced.
        super.updateInitials(title);
        String firstList;
        // A String switch throws NullPointerException on null and matches exactly and
        // case-sensitively: "movies" gives "Mv", while "Movies" keeps the superclass initials.
        switch (title) {
            case "home":
                firstList = "Ho";
                break;
            case "god":
                firstList = "Go";
                break;
            case "wisdom":
                firstList = "Wo";
                break;
            case "alone":
                firstList = "Al";
                break;
            case "attitude":
                firstList = "Ad";
                break;
            case "movies":
                firstList = "Mv";
                break;
            case "science":
                firstList = "Sc";
                break;
            case "money":
                firstList = "Mo";
                break;
            case "experience":
                firstList = "Xe";
                break;
            case "fitness":
                firstList = "Ft";
                break;
            case "funny":
                firstList = "Fu";
                break;
            case "christmas":
                firstList = "Xm";
                break;
            case "fathersday":
                firstList = "Fd";
                break;
            case "saintpatricksday":
                firstList = "St";
                break;
            case "peace":
                firstList = "Pa";
                break;
            case "courage":
                firstList = "Cg";
                break;
            case "thankful":
                firstList = "Tx";
                break;
            case "sports":
                firstList = "Sp";
                break;
            case "freedom":
                firstList = "Fo";
                break;
            case "finance":
                firstList = "Fi";
                break;
            case "great":
                firstList = "Ga";
                break;
            case "equality":
                firstList = "Eq";
                break;
            case "love":
                firstList = "Lo";
                break;
            case "architecture":
                firstList = "Ac";
                break;
            case "birthday":
                firstList = "Bd";
                break;
            case "society":
                firstList = "So";
                break;
            default:
                firstList = initials;
        }
        initials = firstList;
    }
}
