package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this app
 * calls. The 1.x RefreshLayout, the type the 1.x listeners receive; it is the served 3.0.0-alpha
 * kernel's RefreshLayout under the old name, so the parameter offers the kernel's methods.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
