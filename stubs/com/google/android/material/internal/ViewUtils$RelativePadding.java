// Stand-in for the material library's relative padding of a view.
package com.google.android.material.internal;

public class ViewUtils$RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;
}
