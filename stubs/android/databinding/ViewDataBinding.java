package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's base class (its served build needs classes that only the
 * binding compiler writes): it holds the bound layout's root view.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

}
