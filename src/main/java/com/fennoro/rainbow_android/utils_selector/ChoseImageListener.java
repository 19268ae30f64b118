/*
 * Callback that receives an ImageBean on selection and on cancelled selection, each returning a
 * boolean.
 */
package com.fennoro.rainbow_android.utils_selector;

import com.fennoro.rainbow_android.model_selector.ImageBean;

public interface ChoseImageListener {
    public boolean onSelected(ImageBean bean);

    public boolean onCancelSelect(ImageBean bean);
}
