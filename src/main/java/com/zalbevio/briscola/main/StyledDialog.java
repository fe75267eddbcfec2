package com.zalbevio.briscola.main;

import android.app.Dialog;
import android.content.Context;

import com.zalbevio.briscolafree.R;

public final class StyledDialog extends Dialog {
    public StyledDialog( final Context context ) {
        super( context, R.style.Dialog );
    }

    // Dialog with the default theme instead of the custom style
    public StyledDialog( final Context context, final byte flag ) {
        // The flag value is ignored. Only choosing this overload matters.
        super( context );
    }
}
