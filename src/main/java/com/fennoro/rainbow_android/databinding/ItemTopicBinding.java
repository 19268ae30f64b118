/*
 * Binds a topic list row to a TopicList.Data.topicItem, writing only the item's name into the
 * topic text view. setTopicItem stores the item, sets bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2. Either bit makes executeBindings refresh the name. The item is never registered
 * for change notices, so a name changed on an item already bound shows only after setTopicItem or
 * invalidateAll is called again.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.TopicList;

public class ItemTopicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * topicIm has an id but no expression, so it is located at slot 2. The tagged text and layout
     * fill slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topic_im, 2);
    }
    private final TextView topicName;
    public final ImageView topicIm;
    public final RelativeLayout topicLayout;
    // variable values
    private TopicList.Data.topicItem mTopicItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemTopicBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why setTopicItem makes no updateRegistration call.
        super(bindingComponent, root, 0);
        // Three slots: the root layout at 0, the name text at 1 and the image at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.topicName = (TextView) bindings[1];
        this.topicName.setTag(null);
        this.topicIm = (ImageView) bindings[2];
        this.topicLayout = (RelativeLayout) bindings[0];
        this.topicLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full invalidation bit. The 0x3 mask in executeBindings matches it
                // together with the item bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 74 is the only key this binding accepts. Any other id returns false.
            case 74 :
                setTopicItem((TopicList.Data.topicItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTopicItem(TopicList.Data.topicItem TopicItem) {
        // The reference is only stored, not observed. Rebinding relies on the dirty bit set below.
        this.mTopicItem = TopicItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public TopicList.Data.topicItem getTopicItem() {
        return mTopicItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String topicItemName = null;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock before reading mTopicItem means a setTopicItem call made
            // during the pass sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        TopicList.Data.topicItem topicItem = mTopicItem;
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves the name null, and that null is what the text view receives.
            if (topicItem != null) {
                // read topicItem.name
                topicItemName = topicItem.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.topicName, topicItemName);
        }
    }

    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTopicBinding>inflate(inflater, R.layout.item_topic, root, attachToRoot, bindingComponent);
    }
    public static ItemTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTopicBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds and checks the root tag.
        return bind(inflater.inflate(R.layout.item_topic, null, false), bindingComponent);
    }
    public static ItemTopicBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTopicBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the item_topic layout tag, so a wrong view fails here
        // with a message instead of a cast error later.
        if (!"layout/item_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicBinding(bindingComponent, view);
    }
}
