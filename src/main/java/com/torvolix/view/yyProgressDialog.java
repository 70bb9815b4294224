/*
 * Shows a modal loading dialog whose image plays a frame animation while the dialog is on screen.
 * onCreate builds the view from dialog_loading, show starts the animation a moment after display,
 * and dismiss stops it.
 */
package com.torvolix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torvolix.R;

public class yyProgressDialog extends Dialog
{
    private ImageView ivLoading; // 进度图片显示
    private AnimationDrawable drawable;
    
    public yyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public yyProgressDialog(Context context, int theme)
    {
        super(context,theme);
    }
    public yyProgressDialog(Context context)
    {
        // The one-argument form applies the yyProgressDialog style; the other constructors take
        // the caller's theme or cancel settings.
        super(context,R.style.yyProgressDialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View contView=LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        ivLoading=(ImageView) contView.findViewById(R.id.ivLoading);
        ivLoading.setImageResource(R.anim.loading);
        setContentView(contView);
        setCanceledOnTouchOutside(false);
    }
    
    @SuppressLint("HandlerLeak")
    @Override
    public void show()
    {
        super.show();
        // The Handler binds to the calling thread's Looper, so show must run on a thread that has
        // one, normally the UI thread.
        Handler handler = new Handler()
        {
            
        };
        // start the animation once the dialog has been laid out
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                // super.show has already run onCreate on the first show, so ivLoading is set and
                // holds the animation image.
                drawable=(AnimationDrawable) ivLoading.getDrawable();
                drawable.start();
            }
        }, 10);
    }
    
    @Override
    public void dismiss()
    {
        // The isShowing check makes extra dismiss calls, including one made before show, do
        // nothing.
        if(isShowing())
        {
            super.dismiss();
            drawable=(AnimationDrawable) ivLoading.getDrawable();
            drawable.stop();
        }
    }

}
