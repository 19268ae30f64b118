/*
 * A RelativeLayout that reports soft keyboard visibility by watching its own height. A size change
 * that shrinks the height calls the listener's show, and any other size change calls hidden. The
 * listener is optional and is set through setListener; with none set, size changes only reach the
 * superclass.
 */
package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BoardListenerRelativeLayout extends RelativeLayout {
    private InputWindowListener listener;

    public BoardListenerRelativeLayout(Context context){
        super(context);
    }

    public BoardListenerRelativeLayout(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }




    public BoardListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any change where the height does not drop counts as hidden, including width-only changes
        // and the first layout, where oldh is 0.
        if (oldh > h) {
            //软键盘被弹出，回调显示的方法
            if(listener!=null){
                listener.show();
            }
        } else {
            //软键盘被隐藏，回调隐藏的方法
            if(listener!=null) {
                listener.hidden();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setListener(InputWindowListener listener){
        this.listener = listener;
    }

    /**
     * Receives the guesses made in onSizeChanged: show when the height drops, hidden otherwise.
     */
    public interface InputWindowListener{
        void show();
        void hidden();
    }
}
