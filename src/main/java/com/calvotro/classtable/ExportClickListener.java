/*
 * Handles a dialog button press in one of two ways, chosen by index. Index 0 runs the restore
 * callback on an I/O thread with the held string, then reports success or failure on the main
 * thread. Any other index asks the owning BackupManager to start a create-document flow with its
 * stored backup file and URI and the given file name.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.content.DialogInterface;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final  class ExportClickListener implements DialogInterface.OnClickListener {

    public final int index;
    public final BackupManager owner;
    public final Activity activity;
    public final String fileName;

    public ExportClickListener(BackupManager backupManager, Activity activity, String fileName, int index) {
        this.index = index;
        this.owner = backupManager;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.index) {
            default: {
                BackupManager owner = this.owner;
                Activity activity = this.activity;
                String fileName = this.fileName;
                owner.launchCreateDocument(activity, owner.backupFile, owner.backupUri, fileName);
                return;
            }
            case 0: 
        }
        Activity activity = this.activity;
        String fileName = this.fileName;
        // Single.just already holds the string; subscribeOn moves the doOnSuccess restore work
        // onto the io scheduler, and observeOn sends only the outcome callbacks to the main
        // thread.
        Single single = Single.just(fileName).subscribeOn(Schedulers.io());
        // Index 0 makes the restorer parse this string as backup JSON.
        BackupRestorer restorer = new BackupRestorer(fileName, 0);
        Single single1 = single.doOnSuccess(new ActionWrapper(20, restorer)).observeOn(AndroidSchedulers.mainThread());
        ViewActionHandler successHandler = new ViewActionHandler(activity, 2);
        ActionWrapper onSuccess = new ActionWrapper(21, successHandler);
        NotifyConsumer errorHandler = new NotifyConsumer(10);
        single1.subscribe(onSuccess, new ActionWrapper(22, errorHandler));
    }
}
