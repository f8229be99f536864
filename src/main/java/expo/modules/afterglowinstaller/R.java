package expo.modules.afterglowinstaller;

public final class R {
  private R() {}
}
