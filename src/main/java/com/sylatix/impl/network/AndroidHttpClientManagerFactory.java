package com.sylatix.impl.network;

import com.sylatix.network.HttpClientManagerFactory;

/**
 * The Android factory of HTTP client managers; the requests themselves go through
 * AndroidHttpClientManager.
 */
public class AndroidHttpClientManagerFactory extends HttpClientManagerFactory {
}
