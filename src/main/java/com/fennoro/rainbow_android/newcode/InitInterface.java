/*
 * Static helpers that put images into views: a mipmap looked up by its name, a drawable placed on
 * a TextView's left side, or a path loaded through Glide. Three of the four use the application
 * context from NContext, and only one Glide overload takes the caller's context.
 */
package com.fennoro.rainbow_android.newcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.fast.NContext;

public class InitInterface {
    public static void setImgByName(ImageView imageView, String levelImgName){
        Context context = NContext.GetAppContext();
        // getIdentifier returns 0 when no mipmap resource in the app package has that name.
        imageView.setImageResource(context.getResources().getIdentifier(levelImgName,
                "mipmap", NContext.GetAppContext().getPackageName()));
    }

    public static void setDrawableForTextView(TextView textView, int id){
        Drawable drawable= ContextCompat.getDrawable(NContext.GetAppContext(), id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setImgtoImageViewByGlide(Context context, String path, ImageView imgView){
        Glide.with(context).load(path).into(imgView);
    }

    /**
     * Same as the overload above, except that Glide is tied to the application context and not to
     * a caller's context.
     */
    public static void setImgtoImageViewByGlide(String path, ImageView imgView) {
        Glide.with(NContext.GetAppContext()).load(path).into(imgView);
    }
}
