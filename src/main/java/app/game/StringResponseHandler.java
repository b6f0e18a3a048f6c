package app.game;

import com.badlogic.gdx.Net;

/**
 * Handles the response of a string request and passes the result to the listener.
 */
public final class StringResponseHandler implements Net.HttpResponseListener {

    public final ResultListener listener;

    public StringResponseHandler(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        // Starts at -1 so the log tag reads -1 when reading the status itself throws.
        int status = -1;

        try {
            status = response.getStatus().getStatusCode();

            // Only a 200 status stores the body. Any other status clears it, and both mark the
            // request done and call the listener.
            if (status == 200) {
                PlatformService.setLastResponse(response.getResultAsString());
                PlatformService.setRequestDone(true);
                if (listener != null)
                    listener.onResult(PlatformService.getLastResponse());
            } else {
                PlatformService.setLastResponse(null);
                PlatformService.setRequestDone(true);
                if (listener != null)
                    listener.onResult(null);
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerIN:" + status, e);
            PlatformService.logError("PlatformService->GetStringFromServerIN:" + status, e);
            // After an exception the stored response is cleared first, so the listener receives
            // null.
            PlatformService.setLastResponse(null);
            PlatformService.setRequestDone(true);
            if (listener != null)
                listener.onResult(PlatformService.getLastResponse());
        }
    }

    @Override
    public void failed(Throwable th) {
        // The stored response is cleared, so the listener gets null and not the body an earlier
        // request stored.
        PlatformService.setLastResponse(null);
        PlatformService.setRequestDone(true);
        if (listener != null)
            listener.onResult(PlatformService.getLastResponse());
    }

    // A cancelled request ends like a failed one, so a caller polling requestDone stops waiting.
    @Override
    public void cancelled() {
        failed(null);
    }

}
