/*
 * Runs forever, waking every 10 seconds to send the error records queued in
 * PlatformService.pending as one form-style POST body. Each record that can be sent adds fields
 * numbered by count, such as title0 and exception0. The body starts with the game name, version
 * and device, and ends with reportCount. If anything in a pass throws, a single report describing
 * that failure is posted instead.
 */
package app.game;

import java.util.Arrays;

/**
 * Background thread that periodically submits stored {@link ErrorRecord}
 * entries to the backend.
 */
public final class ErrorReporter extends Thread {
    @Override
    public void run() {
        while (true) {
            try {
                if (PlatformService.pending.size() > 0) {
                    final StringBuilder builder = new StringBuilder("name=" + GameMain.instance.getGameName() + "&platform=android&version=" + GameMain.instance.getVersion() + "&device=" + PlatformService.getDeviceModel() + "&");
                    int count = 0;
                    // The size is captured once, so exactly the inspected entries are later
                    // removed from the front of the queue; records added during the post wait for
                    // the next pass. Null records, or records without a throwable, are skipped but
                    // still removed. Example: with three queued and the middle one empty, fields 0
                    // and 1 are sent with reportCount=2.
                    final int queued = PlatformService.pending.size();
                    for (int i = 0; i < queued; ++i) {
                        final ErrorRecord record = (ErrorRecord) PlatformService.pending.get(i);
                        if (record != null && record.throwable != null) {
                            builder.append("title" + count + "=" + record.tag + "&exception" + count + "=" + record.throwable + "&stacktrace" + count + "=" + Arrays.toString(record.throwable.getStackTrace()) + "&innerexception" + count + "=" + record.throwable.getLocalizedMessage() + "&data" + count + "=&");
                            ++count;
                        }
                    }
                    builder.append("reportCount=" + count);
                    PlatformService.postStringToServer("http://www.gamestudio.example/misc/reporterror.php", builder.toString(), null);
                    // Removal comes after the post. If building or posting the body throws,
                    // nothing is removed and the same records are sent again on the next pass.
                    for (int i = 0; i < queued; ++i) {
                        PlatformService.pending.removeAt(0);
                    }
                }
            } catch (Exception ex) {
                Log.logException("ReportError Thread", ex);
                PlatformService.postStringToServer("http://www.gamestudio.example/misc/reporterror.php",
                        "name=" + GameMain.instance.getGameName() + "&platform=android&version=" + GameMain.instance.getVersion() + "&device=" + PlatformService.getDeviceModel()
                        + "&title=ErrorReporting&exception=" + ex + "&stacktrace=" + Arrays.toString(ex.getStackTrace())
                        + "&innerexception=" + ex.getLocalizedMessage() + "&data=", null);
            }
            PlatformService.sleep(10000);
        }
    }
}
