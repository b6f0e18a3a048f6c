// Stand-in for the services SDK's app state (its launch count, sent with pack events; none counted here).
// Not app.game.AppState, which is the game's own.
package app.pelnefen;

public class AppState
{
	public static int launchCount;
}
