// Stand-in for the Tencent SDK's no-network error.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
