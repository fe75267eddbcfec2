/*
 * Collects dialog texts, button listeners and flags through chained setters, then builds a
 * StyledDialog from the my_dialog layout in create(). The setters only store values in fields, and
 * create() reads those fields once. Every setter call must therefore come before create(), and
 * later changes do not reach a dialog already built. The resource-id setters resolve their text
 * through the context when they are called, not when the dialog is built.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.briscolafree.R;

public final class DialogBuilder
{
	private Context context;
	public String title;
	private String positiveText;
	public String message;
	private View customView;
	String negativeText;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	/**
	 * Defaults to false, so a built dialog is not cancelable unless a caller assigns true before
	 * create().
	 */
	public boolean cancelable;
	public DialogInterface.OnKeyListener keyListener;

	public DialogBuilder(Context context)
	{
		this.context = context;
	}
	public final StyledDialog create()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final StyledDialog styledDialog = new StyledDialog(context);
        View contentView = inflater.inflate(R.layout.my_dialog, null);
        styledDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) contentView.findViewById(R.id.title)).setText(title);
		// A button with null text is hidden with GONE, so it takes no space. A button with text
		// but a null listener is still shown, but no click handler is set on it here.
		if (positiveText != null) 
		{
			((Button) contentView.findViewById(R.id.positiveButton)).setText(positiveText);
			if (positiveListener != null)          
			{               
				contentView.findViewById(R.id.positiveButton).setOnClickListener(new PositiveButtonListener(this, styledDialog));           
			}       
			} 
		else 
		{
			contentView.findViewById(R.id.positiveButton).setVisibility(View.GONE);       
			}
		if (negativeText != null) 
		{            
			((Button) contentView.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) 
			{               
				contentView.findViewById(R.id.negativeButton).setOnClickListener(new NegativeButtonListener(this, styledDialog));            
				}       
			} 
		else
		{            
			contentView.findViewById(R.id.negativeButton).setVisibility(View.GONE);        
			}
		// Text is set only for a non-null message; otherwise the content area keeps what the
		// layout defines, unless a custom view is present.
		if (message != null) 
		{           
			((TextView) contentView.findViewById(R.id.message)).setText(message);        
			}
		else if (customView != null) 
		{            
			((LinearLayout) contentView.findViewById(R.id.content)).removeAllViews();            
			((LinearLayout) contentView.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));        
			}       
			styledDialog.setContentView(contentView);
			// cancelable and keyListener have no setters here, so callers assign these public
			// fields directly before create(); a null keyListener is passed on as null.
			styledDialog.setCancelable(cancelable);
			styledDialog.setOnKeyListener(keyListener);
        return styledDialog;
	}

	public final DialogBuilder setMessage(int id)
	{
     message = (String) context.getText(id);
     return this;
	}

	/**
	 * The two setPositiveButton overloads differ only in whether the label comes from a resource
	 * id or a ready string. Each call replaces any earlier text and listener.
	 */
	public final DialogBuilder setPositiveButton(int id, DialogInterface.OnClickListener listener)
	{
	positiveText = (String) context.getText(id);     
	positiveListener = listener;     
	return this;
	}
	
	public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{     
		positiveText = text;     
		positiveListener = listener;     
		return this;
		}

	public final DialogBuilder setTitle(int id)
	{
    title = (String) context.getText(id);
    return this;
    }
	public final DialogBuilder setNegativeButton(int id, DialogInterface.OnClickListener listener)
	{
    negativeText = (String) context.getText(id);     
	negativeListener = listener;     
	return this;
	}

}
