/*
 * Protobuf lite definitions that map numeric status codes 0 to 7 to named enum constants.
 * forNumber is the one lookup from number to constant; valueOf, the value map and the verifier all
 * delegate to it, so a new code must be added to its switch. UNRECOGNIZED stands for numbers
 * outside the known range, and getNumber refuses to report a number for it. There are no
 * extensions, so registerAllExtensions does nothing.
 */
package espressif;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class Constants {

    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private Constants() {
    }

    /**
     * The body is empty because no extensions are defined, but callers can still make the call.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }



    public enum Status
            implements Internal.EnumLite {
        /**
         * <code>Success = 0;</code>
         */
        Success(0),
        /**
         * <code>InvalidSecScheme = 1;</code>
         */
        InvalidSecScheme(1),
        /**
         * <code>InvalidProto = 2;</code>
         */
        InvalidProto(2),
        /**
         * <code>TooManySessions = 3;</code>
         */
        TooManySessions(3),
        /**
         * <code>InvalidArgument = 4;</code>
         */
        InvalidArgument(4),
        /**
         * <code>InternalError = 5;</code>
         */
        InternalError(5),
        /**
         * <code>CryptoError = 6;</code>
         */
        CryptoError(6),
        /**
         * <code>InvalidSession = 7;</code>
         */
        InvalidSession(7),
        /**
         * The -1 here is a sentinel: forNumber never returns this constant, and getNumber throws
         * instead of reporting -1.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>Success = 0;</code>
         */
        public static final int Success_VALUE = 0;
        /**
         * <code>InvalidSecScheme = 1;</code>
         */
        public static final int InvalidSecScheme_VALUE = 1;
        /**
         * <code>InvalidProto = 2;</code>
         */
        public static final int InvalidProto_VALUE = 2;
        /**
         * <code>TooManySessions = 3;</code>
         */
        public static final int TooManySessions_VALUE = 3;
        /**
         * <code>InvalidArgument = 4;</code>
         */
        public static final int InvalidArgument_VALUE = 4;
        /**
         * <code>InternalError = 5;</code>
         */
        public static final int InternalError_VALUE = 5;
        /**
         * <code>CryptoError = 6;</code>
         */
        public static final int CryptoError_VALUE = 6;
        /**
         * <code>InvalidSession = 7;</code>
         */
        public static final int InvalidSession_VALUE = 7;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static Status valueOf(int value) {
            return forNumber(value);
        }

        /**
         * For example, forNumber(3) returns TooManySessions, while forNumber(8) or forNumber(-1)
         * returns null rather than UNRECOGNIZED, so callers must handle null.
         */
        public static Status forNumber(int value) {
            switch (value) {
                case 0:
                    return Success;
                case 1:
                    return InvalidSecScheme;
                case 2:
                    return InvalidProto;
                case 3:
                    return TooManySessions;
                case 4:
                    return InvalidArgument;
                case 5:
                    return InternalError;
                case 6:
                    return CryptoError;
                case 7:
                    return InvalidSession;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Status>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * This is a single shared map object that looks values up through forNumber, so it gives
         * the same results, including null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                Status> internalValueMap =
                new Internal.EnumLiteMap<Status>() {
                    @Override
                    public Status findValueByNumber(int number) {
                        return Status.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return StatusVerifier.INSTANCE;
        }

        private static final class StatusVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new StatusVerifier();

            @Override
            public boolean isInRange(int number) {
                // Only 0 to 7 are in range; for example 7 gives true and 8 gives false, because
                // forNumber returns null for 8.
                return Status.forNumber(number) != null;
            }
        }

        /**
         * Each constant's wire number, set once by the constructor and returned by getNumber.
         */
        private final int value;

        Status(int value) {
            this.value = value;
        }

    }

}
