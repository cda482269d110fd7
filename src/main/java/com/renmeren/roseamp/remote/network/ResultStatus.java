package com.renmeren.roseamp.remote.network;

/** Passed to RequestEvent.onListener.onError when the answer is an HTTP error. */
public class ResultStatus {
}
