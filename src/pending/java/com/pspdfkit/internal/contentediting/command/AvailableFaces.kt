/*
 * Queries the native content editor for available faces; the command takes no input, so Unit and
 * its serializer are sent, and the reply is decoded into a list of FaceListEntry values.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.ContentEditingCommand
import com.pspdfkit.internal.contentediting.models.FaceListEntry
import com.pspdfkit.internal.jni.NativeContentEditingCommand
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Command used to query available faces for editing.
 */
internal class AvailableFaces : ContentEditingCommand<Unit, List<FaceListEntry>>() {
    override val nativeCommand = NativeContentEditingCommand.AVAILABLE_FACES
    override val inputParameters = Unit
    override val inputSerializer: SerializationStrategy<Unit> = Unit.serializer()
    /**
     * Each list element is decoded with FaceListEntry's serializer.
     */
    override val resultDeserializer = ListSerializer(FaceListEntry.serializer())
}
