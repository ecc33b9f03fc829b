package com.ralrobex.fast.cleaner.NJC;

import java.util.ArrayList;

/**
 * Scan listener: onBegin once, onProgress per item found, onFinish with the full result list.
 */
public interface IScanCallback {

    void onBegin();

    /**
     * @param junkInfo
     *         扫描过程中的垃圾信息回调
     */
    void onProgress(JunkInfo junkInfo);

    /**
     * scan complete
     * @param result
     */
    void onFinish(ArrayList<JunkInfo> result);
}
