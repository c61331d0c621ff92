/*
 * Declares a single hook that maps a task and its source URI to an object.
 */
package com.beltevel.frameworks.cache;

import android.content.Context;
import android.net.Uri;

public interface IDataTranslator {
    public abstract Object translator(Context ctx, LoadingInfo taskInfo, Uri fromUri);

}
