/*
 * Base fragment with helpers for subclasses: a yes/no confirmation dialog that runs a callback,
 * navigation to the CommonWeb activity with a page path and title passed as extras, and
 * image-loading options. The dialog and navigation helpers use getActivity(), so they need the
 * fragment to be attached.
 */
package com.BelneNia.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.BelneNia.Base.Ifun;
import com.BelneNia.UI.CommonWeb;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FragBase extends Fragment
{
    // The positive button is "No" and only cancels; the negative button "Yes" runs the action
    protected void genAsk(String askMsg, final Ifun deal)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Because the dialog is not cancelable, the back key and outside taps do nothing and only
        // a button closes it.
        builder.setMessage(askMsg)
                .setCancelable(false)
                .setPositiveButton("否", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        deal.deal();
                    }
                }).show();
    }

    /**
     * Appends the id as is, so proid 42 gives "detail.html?key=42".
     */
    protected void goto_pro(String proid) {
        goto_web("detail.html?key=" + proid, "商品明细");
    }

    protected void goto_web(String url, String title)
    {
        Bundle bundle = new Bundle();
        Intent it = new Intent(getActivity(), CommonWeb.class);
        // The receiving activity has to look up the same "url" and "title" keys.
        bundle.putString("url", url);
        bundle.putString("title", title);
        it.putExtras(bundle);
        startActivity(it);
        // Called right after startActivity so the slide-left animation replaces the default
        // transition for this launch.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected DisplayImageOptions getOption_u() {
        // With both caches off, every display reloads the image. RGB_565 stores 2 bytes per pixel
        // instead of 4 and drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }
}
