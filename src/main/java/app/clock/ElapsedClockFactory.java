/*
 * Dagger factory that builds a new elapsed-time Clock from Clocks on every get or provide call.
 * checkNotNull throws with the given message if that call returns null. One shared factory
 * instance is created lazily through the nested holder class.
 */
package app.clock;

public final class ElapsedClockFactory implements dagger.internal.Factory<Clock> {
  public static ElapsedClockFactory getInstance() {
    return ElapsedClockFactory.Holder.instance;
  }

  public static Clock provide() {
    return dagger.internal.Preconditions.checkNotNull(Clocks.newElapsedClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public  Clock get() {
    return provide();
  }

  private static final class Holder {
    private static final ElapsedClockFactory instance = new ElapsedClockFactory();
  }
}
