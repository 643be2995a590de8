// Stand-in for the OBD adapter service's client library (the adapter is a device); not the real library.
package jp.co.sbc.app.link;

/**
 * Receives the adapter service's events. type 0: service status, 1: link state (0 idle,
 * 1 connecting, 2 connected), 2: supported-sensor mask, 7: answer to a request (0 accepted).
 */
public interface ProtocolLinkListener {
    void onEvent(int type, int value);
}
