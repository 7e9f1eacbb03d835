package com.pspdfkit.internal.contentediting

import com.pspdfkit.internal.jni.NativeContentEditingCommand
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.internal.jni.NativeContentEditor
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Wrapper class for a command called on NativeContentEditor.
 */
internal abstract class ContentEditingCommand<InputType, ResultType> {
    /**
     * Selects which operation the native editor runs; execute sends it together with the
     * JSON-encoded input parameters.
     */
    abstract val nativeCommand: NativeContentEditingCommand

    /**
     * Input parameters for the command.
     */
    abstract val inputParameters: InputType

    /**
     * Serializer for input parameters.
     */
    abstract val inputSerializer: SerializationStrategy<InputType>

    /**
     * Deserializer for result to deserialize the JSON returned by the native command execution.
     */
    abstract val resultDeserializer: DeserializationStrategy<ResultType>

    /**
     * Converter used to convert the NativeContentEditingResult to the ResultType.
     */
    open val resultConverter: ContentEditingResultConverter<ResultType>
        get() = ContentEditingResultConverter(resultDeserializer) { result, nativeResult ->
            onResultConverted(result, nativeResult)
        }

    /**
     * Optional additional log output for the command execution.
     */
    open val additionalLogOutputForExecution: String = ""

    /**
     * Encoded again on each access with the shared Json instance, so it always reflects the
     * current inputParameters.
     */
    val inputParametersJSON: String
        get() = ContentEditingJson.json.encodeToString(inputSerializer, inputParameters)

    /**
     * The default does nothing. The default resultConverter calls this only after the error check
     * passed and the JSON decoded.
     */
    open fun onResultConverted(result: ResultType, nativeResult: NativeContentEditingResult) = Unit

    fun execute(editor: NativeContentEditor): NativeContentEditingResult = editor.executeCommand(
        /* nativeCommand= */
        nativeCommand,
        /* jsonArgument= */
        inputParametersJSON
    )

    /**
     * Throws PSPDFKitException when the native result has an error or empty JSON. Decoding
     * failures propagate as well.
     */
    fun convertNativeResult(nativeResult: NativeContentEditingResult) = resultConverter.convertJSONResult(nativeResult)
}
