/*
 * Maps a nullable SSOKeys holder to protobuf PublicKeyInfo messages, building one message per key
 * in list order.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.proto.PublicKeyInfo

fun SSOKeys?.toSingleSignOnKeyList(): List<PublicKeyInfo> {
    // A null receiver and a null list both fall through to emptyList() rather than failing.
    return this?.list?.let { list ->
        ArrayList<PublicKeyInfo>().apply {
            list.forEach { key ->
                add(PublicKeyInfo.newBuilder().apply {
                    setKeyId(key.keyId)
                    setKeyType(key.keyType)
                    setUsage(key.usage)
                    setAlgorithm(key.algorithm)
                    setModulus(key.modulus)
                    setExponent(key.exponent)
                }.build() as PublicKeyInfo)
            }
        }
    } ?: emptyList()
}
