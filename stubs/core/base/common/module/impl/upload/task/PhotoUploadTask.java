// Stand-in for the Naver Game SDK's PhotoUploadTask (no upload server here): it reads each photo of
// the posting (a file path, file:// or content:// URI) and records it as "name size crc32" in
// uploadedPhotos, printing each; a posting without photos skips the step.
package core.base.common.module.impl.upload.task;

import android.net.Uri;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import core.base.common.module.impl.upload.model.PostingParam;
import core.base.common.module.impl.upload.model.StepType;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

public class PhotoUploadTask extends StepTask {

    public PhotoUploadTask(NNGStepwiseTaskService service, StepType step) {
        super(service, step);
    }

    @Override
    protected boolean hasWork(PostingParam posting) {
        return !posting.photos.isEmpty();
    }

    @Override
    protected void work(PostingParam posting) throws Exception {
        for (String photo : posting.photos) {
            Uri uri = Uri.parse(photo);
            CRC32 crc = new CRC32();
            long size = 0;
            try (InputStream in = "content".equals(uri.getScheme())
                    ? service.getContentResolver().openInputStream(uri) : new FileInputStream(uri.getPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; size += n) {
                    crc.update(buffer, 0, n);
                }
            }
            String uploaded = uri.getLastPathSegment() + " " + size + " " + Long.toHexString(crc.getValue());
            posting.uploadedPhotos.add(uploaded);
            System.out.println("NNG photo uploaded " + uploaded + " (job " + posting.id + ")");
        }
    }
}
