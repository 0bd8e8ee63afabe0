/*
 * Lets one Function1 class stand for many configuration callbacks: the int given at construction
 * picks, on each invoke, which static ApiClient or EndpointResolver step receives the argument,
 * and ids outside 0–11 go to ModelsKt.codePointToString instead. Each branch casts the argument to
 * the type its step expects and returns that step's result unchanged.
 */
package com.quadanor.app.api;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttpConfig;
import io.ktor.client.plugins.HttpCallValidatorConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;

import okhttp3.OkHttpClient;

// Routes a single-argument callback to the client configuration step selected by dispatchId.
public final class ApiFunctionAdapter implements Function1 {
    /**
     * Fixed for the object's life and never range-checked, so an unknown id silently takes the
     * default branch.
     */
    public final int dispatchId;

    public ApiFunctionAdapter(int dispatchId) {
        this.dispatchId = dispatchId;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.dispatchId) {
            case 0:
                // Ids 0 and 2 reach the same ApiClient.configureBlock, so either gives identical
                // behaviour.
                return ApiClient.configureBlock((JsonBuilder) arg);
            case 1:
                return ApiClient.configureCertificatePinning((OkHttpClient.Builder) arg);
            case 2:
                return ApiClient.configureBlock((JsonBuilder) arg);
            case 3:
                return ApiClient.configureOkHttpEngine((OkHttpConfig) arg);
            case 4:
                return ApiClient.configureContentNegotiation((ContentNegotiationConfig) arg);
            case 5:
                return ApiClient.configureTimeouts((HttpTimeoutConfig) arg);
            case 6:
                return ApiClient.configureResponseValidator((HttpCallValidatorConfig) arg);
            case 7:
                return ApiClient.configureHttpClient((HttpClientConfig) arg);
            case 8:
                return EndpointResolver.configurePinning((OkHttpClient.Builder) arg);
            case 9:
                return EndpointResolver.configureBlock((JsonBuilder) arg);
            case 10:
                return EndpointResolver.configureOkHttpEngine((OkHttpConfig) arg);
            case 11:
                return EndpointResolver.configureHttpClient((HttpClientConfig) arg);
            // Catches every id not listed above, negatives included; the argument must then be an
            // Integer or the cast throws ClassCastException.
            default:
                return ModelsKt.codePointToString((Integer) arg);
        }
    }
}
