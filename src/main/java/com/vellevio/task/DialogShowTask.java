/*
 * Shows the progress dialog last stored by IdCertificationDialog.Helper.show, reading the field
 * when run.
 */
package com.vellevio.task;

import com.vellevio.certification.IdCertificationDialog;

public final class DialogShowTask implements Runnable {
	public final void run() {
		IdCertificationDialog.Helper.progressDialog.show();
	}
}
