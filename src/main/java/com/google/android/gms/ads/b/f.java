/*
 * Frame layout that keeps the overlay child in field a above the other children. Adding,
 * reordering and clearing children re-raise or re-add it, and a request to remove it is ignored.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.fx;

public abstract class f extends FrameLayout {
    // Overlay child that is kept on top of all other children.
    private FrameLayout a;
    private fx b;

    /**
     * Hands the object returned by ad.a() to b, and logs a RemoteException instead of rethrowing
     * it.
     */
    public void a(a ad)
    {
        try
        {
            this.b.a((com.google.android.gms.dynamic.j) ad.a());
            return;
        }
        catch (RemoteException ex) {
            com.google.android.gms.ads.internal.a.a.e.b("Unable to call setNativeAd on delegate", ex);
        }

    }

    public void addView(View view, int index, ViewGroup.LayoutParams params)
    {
        super.addView(view, index, params);
        super.bringChildToFront(this.a);
    }

    public void bringChildToFront(View view)
    {
        super.bringChildToFront(view);
        if (this.a != view)
            super.bringChildToFront(this.a);
    }

    public void removeAllViews()
    {
        super.removeAllViews();
        // Re-adds the overlay straight after clearing so that it stays a child.
        super.addView(this.a);
    }

    public void removeView(View view)
    {
        if (this.a == view)
            return;
        super.removeView(view);
    }

    protected f()
    {
        super(null);
    }
}
