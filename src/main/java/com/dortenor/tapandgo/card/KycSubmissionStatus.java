package com.dortenor.tapandgo.card;

/**
 * The four states a KYC submission can be in.
 */
public enum KycSubmissionStatus {
    PENDING,
    REJECTED,
    APPROVED,
    TERMINATED
}
