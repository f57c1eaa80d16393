package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class SplashBinding extends BaseBinding {
    public final Button permissionButton;
    public final RelativeLayout permissionContainer;
    public final TextView permissionDescription;
    public final FrameLayout container;
    public final RelativeLayout center;
    public final TextView copyright;
    public final RelativeLayout footer;
    public final ImageView image;
    public final TextView title;

    /**
     * Parameters are stored by position, so the caller must pass views in this exact order. For
     * example, splashImg lands in image and lSplashTitle in title.
     */
    protected SplashBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button btnPermission , RelativeLayout btnPermissionContainer , TextView btnPermissionDesc , FrameLayout container , RelativeLayout lSplash__center , TextView lSplash__copyright , RelativeLayout lSplash__footer , ImageView splashImg , TextView lSplashTitle ) {
        super(bindingComponent, root, localFieldCount);
        this.permissionButton = btnPermission ;
        this.permissionContainer = btnPermissionContainer ;
        this.permissionDescription = btnPermissionDesc ;
        this.container = container ;
        this.center = lSplash__center ;
        this.copyright = lSplash__copyright ;
        this.footer = lSplash__footer ;
        this.image = splashImg ;
        this.title = lSplashTitle ;
    }
}
