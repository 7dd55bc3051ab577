/*
 * Wraps IPatch implementations as callbacks and runs every callback stored in a PatchParam, in
 * array order, folding their outcomes into one PatchResult.
 */
package com.taobao.xposed;

public class PatchCallback {
	private final IPatch patch;

	protected PatchCallback(IPatch patch) {
		this.patch = patch;
	}

	/** Runs every registered callback; the result is a failure only if none of them succeeded. */
	protected static final PatchResult runAll(PatchParam param) {
		// Stays true until at least one callback returns without throwing; a callback that throws
		// has its stack trace printed and the loop moves on to the next one.
		boolean r = true;
		for (int i = 0; i < param.callbacks.length; i++) {
			try {
				((PatchCallback) param.callbacks[i]).invoke(param);
				r = false;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		if(r){
			return new PatchResult(true, PatchResult.ALL_PATCH_FAILED,
					"All patch classes excute failed");
		}else{
			return new PatchResult(true, PatchResult.NO_ERROR,"");
		}
	}

	protected void invoke(PatchParam param) throws Throwable {
		if (param instanceof PatchParam) {
			runPatch(param);
		}
	}

	protected void runPatch(PatchParam param) throws Throwable {
		this.patch.handlePatch(param);
	}

}
