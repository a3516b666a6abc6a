/*
 * Registers an OkHttp-backed gRPC channel provider that always reports itself available and ranks
 * higher when Android framework classes can be found. Both target-string and host/port requests go
 * straight to OkHttpChannelBuilder, and InetSocketAddress is the only supported address type.
 */
package app.support2;

import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;

public final class AndroidChannelProvider extends ManagedChannelProvider {
  public static final int DEFAULT_VALUE = 0;

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public int priority() {
    ClassLoader loader = AndroidChannelProvider.class.getClassLoader();
    boolean onAndroid = false;

    try {
      Class.forName("android.app.Application", /*initialize=*/ false, loader);
      onAndroid = true;
    } catch (Exception e) {
      // Ignore
    }
    // 8 when android.app.Application can be loaded without initializing it, 3 otherwise; any
    // exception from the lookup leaves the lower value.
    return onAndroid ? 8 : 3;
  }

  @Override
  public ManagedChannelBuilder<?> builderForTarget(String target) {
    return OkHttpChannelBuilder.forTarget(target);
  }

  @Override
  public ManagedChannelBuilder<?> builderForAddress(String name, int port) {
    return OkHttpChannelBuilder.forAddress(name, port);
  }

  @Override
  protected Collection<Class<? extends SocketAddress>> getSupportedSocketAddressTypes() {
    return Collections.singleton(InetSocketAddress.class);
  }
}
