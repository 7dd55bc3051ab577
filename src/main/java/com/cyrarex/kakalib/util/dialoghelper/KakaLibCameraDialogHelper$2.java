package com.cyrarex.kakalib.util.dialoghelper;

import com.cyrarex.kakalib.util.KakaLibLog;

class KakaLibCameraDialogHelper$2 implements Runnable {

	final KakaLibCameraDialogHelper helper;
	
	KakaLibCameraDialogHelper$2(KakaLibCameraDialogHelper kakalibcameradialoghelper)
	{
		helper = kakalibcameradialoghelper;
	}

	/**
	 * Replaces any existing callback with one that clears the shared reference on dismiss, then
	 * starts the closing animation. A null reference means there is nothing to dismiss.
	 */
	public void run() {
		KakaLibLog.Logd("MainViewHelper", (new StringBuilder()).append("dismissOpenCameraDialog ,inintCameraDialogFragment =")
                            .append(KakaLibCameraDialogHelper.inintCameraDialogFragment).toString());
        if (KakaLibCameraDialogHelper.inintCameraDialogFragment != null)
        {
            KakaLibCameraDialogHelper.inintCameraDialogFragment.setKaCallback(new KakaLibCameraDialogHelper$2$1(this));
            KakaLibCameraDialogHelper.inintCameraDialogFragment.startAnimAndDismisDialog();
            
        }
	}

}
