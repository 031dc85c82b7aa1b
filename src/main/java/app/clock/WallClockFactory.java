/*
 * Dagger factory that supplies a fresh wall-time Clock from Clocks on each get or provide call.
 * Its single instance is created lazily by the nested holder class.
 */
package app.clock;

public final class WallClockFactory implements dagger.internal.Factory<Clock> {
  public static WallClockFactory getInstance() {
    return WallClockFactory.Holder.instance;
  }

  public static Clock provide() {
    return dagger.internal.Preconditions.checkNotNull(Clocks.newWallClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provide();
  }

  private static final class Holder {
    private static final WallClockFactory instance = new WallClockFactory();
  }
}
