// Stands in for appcompat-v7's android.support.v7.app.AlertDialog (obfuscated name e) and its
// Builder (e.a_2); hands on to the framework's android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class e {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** setTitle */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** setItems */
        public a_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        /** setNegativeButton */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** show */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
