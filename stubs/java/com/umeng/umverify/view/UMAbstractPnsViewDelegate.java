// Stand-in for the Umeng one-key sign-in SDK (com.umeng.umverify, not on Maven Central): the app's
// hook into its own layout on the sign-in page; findViewById looks inside that layout.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Called by the page once the registered layout is inflated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
