package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a Firebase Storage path: putFile copies the bytes of the given Uri to
 * files/storage/&lt;path&gt; of the app, and getDownloadUrl hands back that file's Uri.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(path + "/" + childPath);
    }

    /**
     * Copies synchronously and returns a finished Task, not an UploadTask with progress as in
     * Firebase.
     */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        File file = file(context);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot());
    }

    /**
     * Gives a local file Uri, while Firebase gives an https download URL.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file(FirebaseApp.getInstance().getApplicationContext());
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new Exception("Object does not exist at location."));
    }

    private File file(Context context) {
        return new File(context.getFilesDir(), "storage" + path);
    }
}
