// Stand-in backend (not the real servers, which command real hubs and cameras): its MQTT broker over TLS.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

/**
 * A moquette broker on 127.0.0.1:6158 with TLS only (the stand-in's certificate). It lets in the
 * user/password pairs that devices/credentials handed out, and the stand-in publishes on it what
 * changes in its state.
 */
final class StandInMqtt {

    static final int PORT = 6158;

    private final Server broker = new Server();

    StandInMqtt(final KeyManagerFactory keyManagers, final StandInState state) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", StandInBackend.address());
        properties.setProperty("port", "disabled");
        properties.setProperty("ssl_port", String.valueOf(PORT));
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(properties), Collections.emptyList(),
                () -> {
                    try {
                        return SslContextBuilder.forServer(keyManagers).sslProvider(SslProvider.JDK).build();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                },
                (clientId, username, password) -> password != null
                        && state.mqttPasswordOk(username, new String(password, StandardCharsets.UTF_8)),
                new PermitAllAuthorizatorPolicy());
    }

    void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "standin");
    }

    void stop() {
        broker.stopServer();
    }
}
