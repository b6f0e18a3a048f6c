package app.game;

// Handles the response of a POST request sent by PlatformService
public final class ServerResponseHandler implements com.badlogic.gdx.Net.HttpResponseListener {
	public final ResultListener callback;

	public ServerResponseHandler(final ResultListener callback) {
		this.callback = callback;
	}

	/**
	 * Every path sets requestDone, so a caller polling for it stops waiting. The callback gets
	 * null on a non-200 status or an exception, and the response text only on 200.
	 */
	@Override
	public void handleHttpResponse(final com.badlogic.gdx.Net.HttpResponse response) {
		int status = -1;
		try {
			status = response.getStatus().getStatusCode();
			if (status == 200) {
				PlatformService.setLastResponse(response.getResultAsString());
				PlatformService.setRequestDone(true);
				if (this.callback != null) {
					this.callback.onResult(PlatformService.getLastResponse());
				}
			} else {
				Log.logException("PlatformService->Invalid Status code:" + status, new Exception());
				PlatformService.logError("PlatformService->Invalid Status code:" + status, new Exception());
				PlatformService.setLastResponse(null);
				PlatformService.setRequestDone(true);
				if (this.callback != null) {
					this.callback.onResult(null);
				}
			}
		} catch (Exception e) {
			Log.logException("PlatformService->GetStringFromServerPostIN:" + status, e);
			PlatformService.logError("PlatformService->GetStringFromServerPostIN:" + status, e);
			PlatformService.setLastResponse(null);
			PlatformService.setRequestDone(true);
			if (this.callback != null) {
				this.callback.onResult(PlatformService.getLastResponse());
			}
		}
	}

	/**
	 * lastResponse is cleared here, so the callback gets null and not the body that another
	 * request stored meanwhile.
	 */
	@Override
	public void failed(final Throwable t) {
		Log.info("failed");
		PlatformService.setLastResponse(null);
		PlatformService.setRequestDone(true);
		if (this.callback != null) {
			this.callback.onResult(PlatformService.getLastResponse());
		}
	}

	/**
	 * A cancelled request ends like a failed one, so a caller polling requestDone stops waiting.
	 */
	@Override
	public void cancelled() {
		this.failed(null);
	}
}
