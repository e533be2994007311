/*
 * Serves the six system routes of a SystemRoutes owner, and index chooses the route: IMSI,
 * version, configuration, all interface addresses, the active network type, and network status
 * from the latest metric. Each path first calls the owner's repository prepare step, then builds a
 * response object and sends it as JSON through the owner's Gson. Paths 1 to 5 send inside a try
 * block that hands exceptions to the owner's handleError.
 */
package app.web.routes;

import com.ericsson.watchdog.model.config.BaseConfig;
import com.ericsson.watchdog.model.config.RuntimeConfig;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkInfo;
import com.ericsson.watchdog.model.response.ActiveNetworkInterfaceResponse;
import com.ericsson.watchdog.model.response.ConfigResponse;
import com.ericsson.watchdog.model.response.ImsiResponse;
import com.ericsson.watchdog.model.response.NetworkInterfaceResponse;
import com.ericsson.watchdog.model.response.NetworkStatusResponse;
import com.ericsson.watchdog.model.response.VersionResponse;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.util.HashMap;

import exception.VersionException;

public final class SystemInfoHandler implements HttpServerRequestCallback {
    public final SystemRoutes owner;
    public final int index;

    public SystemInfoHandler(SystemRoutes routes, int routeIndex) {
        index = routeIndex;
        owner = routes;
    }

    // The index picks which of the owner's routes this handler serves.
    @Override
    public final void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        int i = index;
        SystemRoutes owner = this.owner;

        String imsi;
        ImsiResponse imsiRsp;
        // Index 5 matches no case. Like any other index not listed, it falls through to the
        // network status reply after the switch.
        switch (i) {
            case 0:
                owner.repository.prepare(response);
                imsi = owner.imsi.getImsi();
                imsiRsp = new ImsiResponse(imsi);
                response.send(owner.gson.toJson(imsiRsp));
                return;
            case 1:
                owner.repository.prepare(response);

                // The version defaults to unknown, so a VersionException from the store still
                // gives a normal reply carrying that word in place of an error.
                String version = "unknown";

                try {
                    version = owner.store.getVersion();
                } catch (VersionException unhandled) {
                }

                try {
                    VersionResponse versionRsp = new VersionResponse(version);
                    response.send(owner.gson.toJson(versionRsp));
                } catch (Exception e) {
                    owner.handleError(response, e);
                }
                return;
            case 2:
                owner.repository.prepare(response);

                try {
                    // The reply pairs the settings map from BaseConfig with the runtime config
                    // from the manager as two parts of one ConfigResponse.
                    HashMap<String, String> configEnv = BaseConfig.toSettingsMap();
                    RuntimeConfig configRuntime = owner.configManager.getRuntimeConfig();
                    ConfigResponse configRsp = new ConfigResponse(configEnv, configRuntime);
                    response.send(owner.gson.toJson(configRsp));
                } catch (Exception e) {
                    owner.handleError(response, e);
                }
                return;
            case 3:
                owner.repository.prepare(response);

                try {
                    // The interface addresses come from a static NetworkInfo call, while index 4
                    // takes the active network type from the owner's instance.
                    HashMap addrs = NetworkInfo.getNetworkInterfaceAddresses();
                    NetworkInterfaceResponse networkIntRsp = new NetworkInterfaceResponse(addrs);
                    response.send(owner.gson.toJson(networkIntRsp));
                } catch (Exception e) {
                    owner.handleError(response, e);
                }
                return;
            case 4:
                owner.repository.prepare(response);

                try {
                    String addrs = owner.networkInfo.getActiveNetworkType();
                    ActiveNetworkInterfaceResponse networkIntRsp = new ActiveNetworkInterfaceResponse(addrs);
                    response.send(owner.gson.toJson(networkIntRsp));
                } catch (Exception e) {
                    owner.handleError(response, e);
                }
                return;
        }

        owner.repository.prepare(response);

        try {
            Metric metric = owner.networkInfo.getLatestMetric();
            NetworkStatusResponse networkStatusRsp = new NetworkStatusResponse(metric);
            response.send(owner.gson.toJson(networkStatusRsp));
        } catch (Exception e) {
            owner.handleError(response, e);
        }

    }
}
