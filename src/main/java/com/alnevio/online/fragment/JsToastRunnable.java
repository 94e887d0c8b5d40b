/*
 * Shows a message as a short toast for the shop page's JavaScript interface object; the duration 0
 * is Toast.LENGTH_SHORT.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.online.fragment.ShopFragment.JavascriptInterfaceObject;

class JsToastRunnable
        implements Runnable
{
    final JavascriptInterfaceObject owner;
    final String message;

    JsToastRunnable(JavascriptInterfaceObject javascriptinterfaceobject, String s)
    {
        owner = javascriptinterfaceobject;
        message = s;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.context, message, 0).show();
    }
}
