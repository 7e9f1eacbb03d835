package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.proto.PublicKeyInfo

/**
 * A null receiver or a null list yields an empty list. Each key's six fields are copied one-to-one
 * into a PublicKeyInfo.
 */
fun SSOKeys?.toSingleSignOnKeyList(): List<PublicKeyInfo> {
    return this?.list?.let { list ->
        ArrayList<PublicKeyInfo>().apply {
            list.forEach { key ->
                add(PublicKeyInfo.newBuilder().apply {
                    keyId = key.keyId
                    keyType = key.keyType
                    usage = key.usage
                    algorithm = key.algorithm
                    modulus = key.modulus
                    exponent = key.exponent
                }.build())
            }
        }
    } ?: emptyList()
}
