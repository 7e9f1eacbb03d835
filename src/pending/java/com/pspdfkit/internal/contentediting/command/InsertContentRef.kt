/*
 * Builds a content-editing command that inserts content referenced from a source text block,
 * identified by id and version with an optional cluster range, into a destination text block. The
 * constructor packs its arguments into a serializable Input and hands the destination block and
 * page size to the base class, which gets the payload, its serializer and the native command type
 * through the overrides below.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.customserializer.UUIDSerializer
import com.pspdfkit.internal.contentediting.models.ClusterRange
import com.pspdfkit.internal.contentediting.models.ContentRef
import com.pspdfkit.internal.contentediting.models.ExternalControlState
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.jni.NativeContentEditingCommand
import com.pspdfkit.utils.Size
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 *  @param insertAtCluster optional param used to specify the insert position;
 *  if null no cursor is sent with the command
 */
internal class InsertContentRef(
    destTextBlock: TextBlock,
    pageSize: Size,
    insertAtCluster: Int? = null,
    srcTextBlockId: UUID,
    srcVersion: Int,
    srcRange: ClusterRange? = null
) : ContentEditingCommandReturningUpdateInfo<InsertContentRef.Input>(destTextBlock, pageSize) {

    /**
     * The destination block supplies the id and control state, while the source values form the
     * ContentRef; insertAtCluster becomes cursor unchanged, so null leaves cursor null.
     */
    override val inputParameters = Input(
        destTextBlock.id,
        destTextBlock.externalControlState,
        ContentRef(srcTextBlockId, srcVersion, srcRange),
        insertAtCluster,
    )

    /**
     * This is the generated serializer for Input, matching the type of inputParameters.
     */
    override val inputSerializer = Input.serializer()

    override val nativeCommand = NativeContentEditingCommand.INSERT_CONTENT_REF

    /**
     * The UUID id needs UUIDSerializer because kotlinx.serialization has no built-in UUID
     * serializer.
     */
    @Serializable
    class Input(
        @Serializable(with = UUIDSerializer::class)
        val textBlockId: UUID,
        val externalControlState: ExternalControlState,
        val contentRef: ContentRef,
        val cursor: Int? = null
    )
}
