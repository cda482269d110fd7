package cloud;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Cloud {
    private Cloud() {}

    public enum CloudConfigMsgType implements Internal.EnumLite {
        TypeCmdGetSetDetails(0),
        TypeRespGetSetDetails(1),
        UNRECOGNIZED(-1),
        ;

        public static final int TypeCmdGetSetDetails_VALUE = 0;

        public static final int TypeRespGetSetDetails_VALUE = 1;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CloudConfigMsgType valueOf(int value) {
            return forNumber(value);
        }

        public static CloudConfigMsgType forNumber(int value) {
            switch (value) {
                case 0:
                    return TypeCmdGetSetDetails;
                case 1:
                    return TypeRespGetSetDetails;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CloudConfigMsgType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                CloudConfigMsgType> internalValueMap =
                new Internal.EnumLiteMap<CloudConfigMsgType>() {
                    public CloudConfigMsgType findValueByNumber(int number) {
                        return CloudConfigMsgType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return CloudConfigMsgTypeVerifier.INSTANCE;
        }

        private static final class CloudConfigMsgTypeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE =
                    new CloudConfigMsgTypeVerifier();
            @Override
            public boolean isInRange(int number) {
                return CloudConfigMsgType.forNumber(number) != null;
            }
        };

        private final int value;

        private CloudConfigMsgType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:cloud.CloudConfigMsgType)
    }

    /**
     * Protobuf enum {@code cloud.CloudConfigStatus}
     */
    public enum CloudConfigStatus implements Internal.EnumLite {
        /**
         * <code>Success = 0;</code>
         */
        Success(0),
        /**
         * <code>InvalidParam = 1;</code>
         */
        InvalidParam(1),
        /**
         * <code>InvalidState = 2;</code>
         */
        InvalidState(2),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>Success = 0;</code>
         */
        public static final int Success_VALUE = 0;
        /**
         * <code>InvalidParam = 1;</code>
         */
        public static final int InvalidParam_VALUE = 1;
        /**
         * <code>InvalidState = 2;</code>
         */
        public static final int InvalidState_VALUE = 2;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CloudConfigStatus valueOf(int value) {
            return forNumber(value);
        }

        public static CloudConfigStatus forNumber(int value) {
            switch (value) {
                case 0: return Success;
                case 1: return InvalidParam;
                case 2: return InvalidState;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<CloudConfigStatus>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                CloudConfigStatus> internalValueMap =
                new Internal.EnumLiteMap<CloudConfigStatus>() {
                    public CloudConfigStatus findValueByNumber(int number) {
                        return CloudConfigStatus.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return CloudConfigStatusVerifier.INSTANCE;
        }

        private static final class CloudConfigStatusVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE =
                    new CloudConfigStatusVerifier();
            @Override
            public boolean isInRange(int number) {
                return CloudConfigStatus.forNumber(number) != null;
            }
        };

        private final int value;

        private CloudConfigStatus(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:cloud.CloudConfigStatus)
    }


    public interface CloudConfigPayloadOrBuilder extends
            // @@protoc_insertion_point(interface_extends:cloud.CloudConfigPayload)
            MessageLiteOrBuilder {

        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @return The enum numeric value on the wire for msg.
         */
        int getMsgValue();
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @return The msg.
         */
        CloudConfigMsgType getMsg();

        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         * @return Whether the cmdGetSetDetails field is set.
         */
        boolean hasCmdGetSetDetails();
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         * @return The cmdGetSetDetails.
         */
        CmdGetSetDetails getCmdGetSetDetails();

        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         * @return Whether the respGetSetDetails field is set.
         */
        boolean hasRespGetSetDetails();
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         * @return The respGetSetDetails.
         */
        RespGetSetDetails getRespGetSetDetails();

        public Cloud.CloudConfigPayload.PayloadCase getPayloadCase();
    }

    /**
     * Protobuf type {@code cloud.CloudConfigPayload}
     */
    public  static final class CloudConfigPayload extends
            GeneratedMessageLite<
                    CloudConfigPayload, CloudConfigPayload.Builder> implements
            // @@protoc_insertion_point(message_implements:cloud.CloudConfigPayload)
            CloudConfigPayloadOrBuilder {
        private CloudConfigPayload() {
        }
        private int payloadCase_ = 0;
        private Object payload_;
        public enum PayloadCase
                implements Internal.EnumLite {
            CMD_GET_SET_DETAILS(10),
            RESP_GET_SET_DETAILS(11),
            PAYLOAD_NOT_SET(0);
            private final int value;
            private PayloadCase(int value) {
                this.value = value;
            }
            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static PayloadCase valueOf(int value) {
                return forNumber(value);
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 10: return CMD_GET_SET_DETAILS;
                    case 11: return RESP_GET_SET_DETAILS;
                    case 0: return PAYLOAD_NOT_SET;
                    default: return null;
                }
            }
            public int getNumber() {
                return this.value;
            }
        };

        public Cloud.CloudConfigPayload.PayloadCase
        getPayloadCase() {
            return Cloud.CloudConfigPayload.PayloadCase.forNumber(
                    payloadCase_);
        }

        private void clearPayload() {
            payloadCase_ = 0;
            payload_ = null;
        }

        public static final int MSG_FIELD_NUMBER = 1;
        private int msg_;
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @return The enum numeric value on the wire for msg.
         */
        @Override
        public int getMsgValue() {
            return msg_;
        }
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @return The msg.
         */
        @Override
        public Cloud.CloudConfigMsgType getMsg() {
            Cloud.CloudConfigMsgType result = Cloud.CloudConfigMsgType.forNumber(msg_);
            return result == null ? Cloud.CloudConfigMsgType.UNRECOGNIZED : result;
        }
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @param value The enum numeric value on the wire for msg to set.
         */
        private void setMsgValue(int value) {
            this.msg_ = value;
        }
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         * @param value The msg to set.
         */
        private void setMsg(Cloud.CloudConfigMsgType value) {
            msg_ = value.getNumber();

        }
        /**
         * <code>.cloud.CloudConfigMsgType msg = 1;</code>
         */
        private void clearMsg() {

            msg_ = 0;
        }

        public static final int CMD_GET_SET_DETAILS_FIELD_NUMBER = 10;
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         * @return Whether the cmdGetSetDetails field is set.
         */
        @Override
        public boolean hasCmdGetSetDetails() {
            return payloadCase_ == 10;
        }
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         * @return The cmdGetSetDetails.
         */
        @Override
        public Cloud.CmdGetSetDetails getCmdGetSetDetails() {
            if (payloadCase_ == 10) {
                return (Cloud.CmdGetSetDetails) payload_;
            }
            return Cloud.CmdGetSetDetails.getDefaultInstance();
        }
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         */
        private void setCmdGetSetDetails(Cloud.CmdGetSetDetails value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 10;
        }
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         */
        private void setCmdGetSetDetails(
                Cloud.CmdGetSetDetails.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 10;
        }
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         */
        private void mergeCmdGetSetDetails(Cloud.CmdGetSetDetails value) {
            value.getClass();
            if (payloadCase_ == 10 &&
                    payload_ != Cloud.CmdGetSetDetails.getDefaultInstance()) {
                payload_ = Cloud.CmdGetSetDetails.newBuilder((Cloud.CmdGetSetDetails) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 10;
        }
        /**
         * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
         */
        private void clearCmdGetSetDetails() {
            if (payloadCase_ == 10) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int RESP_GET_SET_DETAILS_FIELD_NUMBER = 11;
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         * @return Whether the respGetSetDetails field is set.
         */
        @Override
        public boolean hasRespGetSetDetails() {
            return payloadCase_ == 11;
        }
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         * @return The respGetSetDetails.
         */
        @Override
        public Cloud.RespGetSetDetails getRespGetSetDetails() {
            if (payloadCase_ == 11) {
                return (Cloud.RespGetSetDetails) payload_;
            }
            return Cloud.RespGetSetDetails.getDefaultInstance();
        }
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         */
        private void setRespGetSetDetails(Cloud.RespGetSetDetails value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 11;
        }
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         */
        private void setRespGetSetDetails(
                Cloud.RespGetSetDetails.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 11;
        }
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         */
        private void mergeRespGetSetDetails(Cloud.RespGetSetDetails value) {
            value.getClass();
            if (payloadCase_ == 11 &&
                    payload_ != Cloud.RespGetSetDetails.getDefaultInstance()) {
                payload_ = Cloud.RespGetSetDetails.newBuilder((Cloud.RespGetSetDetails) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 11;
        }
        /**
         * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
         */
        private void clearRespGetSetDetails() {
            if (payloadCase_ == 11) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static Cloud.CloudConfigPayload parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CloudConfigPayload parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CloudConfigPayload parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.CloudConfigPayload parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Cloud.CloudConfigPayload parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.CloudConfigPayload parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Cloud.CloudConfigPayload.Builder newBuilder() {
            return (Cloud.CloudConfigPayload.Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Cloud.CloudConfigPayload.Builder newBuilder(Cloud.CloudConfigPayload prototype) {
            return (Cloud.CloudConfigPayload.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code cloud.CloudConfigPayload}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Cloud.CloudConfigPayload, Cloud.CloudConfigPayload.Builder> implements
                // @@protoc_insertion_point(builder_implements:cloud.CloudConfigPayload)
                Cloud.CloudConfigPayloadOrBuilder {
            // Construct using Cloud.CloudConfigPayload.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public Cloud.CloudConfigPayload.PayloadCase
            getPayloadCase() {
                return instance.getPayloadCase();
            }

            public Builder clearPayload() {
                copyOnWrite();
                instance.clearPayload();
                return this;
            }


            /**
             * <code>.cloud.CloudConfigMsgType msg = 1;</code>
             * @return The enum numeric value on the wire for msg.
             */
            @Override
            public int getMsgValue() {
                return instance.getMsgValue();
            }
            /**
             * <code>.cloud.CloudConfigMsgType msg = 1;</code>
             * @param value The enum numeric value on the wire for msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsgValue(int value) {
                copyOnWrite();
                instance.setMsgValue(value);
                return this;
            }
            /**
             * <code>.cloud.CloudConfigMsgType msg = 1;</code>
             * @return The msg.
             */
            @Override
            public Cloud.CloudConfigMsgType getMsg() {
                return instance.getMsg();
            }
            /**
             * <code>.cloud.CloudConfigMsgType msg = 1;</code>
             * @param value The msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsg(Cloud.CloudConfigMsgType value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * <code>.cloud.CloudConfigMsgType msg = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             * @return Whether the cmdGetSetDetails field is set.
             */
            @Override
            public boolean hasCmdGetSetDetails() {
                return instance.hasCmdGetSetDetails();
            }
            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             * @return The cmdGetSetDetails.
             */
            @Override
            public Cloud.CmdGetSetDetails getCmdGetSetDetails() {
                return instance.getCmdGetSetDetails();
            }
            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             */
            public Builder setCmdGetSetDetails(Cloud.CmdGetSetDetails value) {
                copyOnWrite();
                instance.setCmdGetSetDetails(value);
                return this;
            }
            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             */
            public Builder setCmdGetSetDetails(
                    Cloud.CmdGetSetDetails.Builder builderForValue) {
                copyOnWrite();
                instance.setCmdGetSetDetails(builderForValue);
                return this;
            }
            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             */
            public Builder mergeCmdGetSetDetails(Cloud.CmdGetSetDetails value) {
                copyOnWrite();
                instance.mergeCmdGetSetDetails(value);
                return this;
            }
            /**
             * <code>.cloud.CmdGetSetDetails cmd_get_set_details = 10;</code>
             */
            public Builder clearCmdGetSetDetails() {
                copyOnWrite();
                instance.clearCmdGetSetDetails();
                return this;
            }

            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             * @return Whether the respGetSetDetails field is set.
             */
            @Override
            public boolean hasRespGetSetDetails() {
                return instance.hasRespGetSetDetails();
            }
            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             * @return The respGetSetDetails.
             */
            @Override
            public Cloud.RespGetSetDetails getRespGetSetDetails() {
                return instance.getRespGetSetDetails();
            }
            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             */
            public Builder setRespGetSetDetails(Cloud.RespGetSetDetails value) {
                copyOnWrite();
                instance.setRespGetSetDetails(value);
                return this;
            }
            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             */
            public Builder setRespGetSetDetails(
                    Cloud.RespGetSetDetails.Builder builderForValue) {
                copyOnWrite();
                instance.setRespGetSetDetails(builderForValue);
                return this;
            }
            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             */
            public Builder mergeRespGetSetDetails(Cloud.RespGetSetDetails value) {
                copyOnWrite();
                instance.mergeRespGetSetDetails(value);
                return this;
            }
            /**
             * <code>.cloud.RespGetSetDetails resp_get_set_details = 11;</code>
             */
            public Builder clearRespGetSetDetails() {
                copyOnWrite();
                instance.clearRespGetSetDetails();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:cloud.CloudConfigPayload)
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Cloud.CloudConfigPayload();
                }
                case NEW_BUILDER: {
                    return new Cloud.CloudConfigPayload.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "payload_",
                            "payloadCase_",
                            "msg_",
                            Cloud.CmdGetSetDetails.class,
                            Cloud.RespGetSetDetails.class,
                    };
                    String info =
                            "\u0000\u0003\u0001\u0000\u0001\u000b\u0003\u0000\u0000\u0000\u0001\u000c\n<" +
                                    "\u0000\u000b<\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Cloud.CloudConfigPayload> parser = PARSER;
                    if (parser == null) {
                        synchronized (Cloud.CloudConfigPayload.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Cloud.CloudConfigPayload>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:cloud.CloudConfigPayload)
        private static final Cloud.CloudConfigPayload DEFAULT_INSTANCE;
        static {
            CloudConfigPayload defaultInstance = new CloudConfigPayload();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    CloudConfigPayload.class, defaultInstance);
        }

        public static Cloud.CloudConfigPayload getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Cloud.CloudConfigPayload> PARSER;

        public static Parser<Cloud.CloudConfigPayload> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface CmdGetSetDetailsOrBuilder extends
            // @@protoc_insertion_point(interface_extends:cloud.CmdGetSetDetails)
            MessageLiteOrBuilder {

        /**
         * <code>string userID = 1;</code>
         * @return The userID.
         */
        String getUserID();
        /**
         * <code>string userID = 1;</code>
         * @return The bytes for userID.
         */
        ByteString
        getUserIDBytes();

        /**
         * <code>string secretKey = 2;</code>
         * @return The secretKey.
         */
        String getSecretKey();
        /**
         * <code>string secretKey = 2;</code>
         * @return The bytes for secretKey.
         */
        ByteString
        getSecretKeyBytes();
    }

    /**
     * Protobuf type {@code cloud.CmdGetSetDetails}
     */
    public  static final class CmdGetSetDetails extends
            GeneratedMessageLite<
                    CmdGetSetDetails, CmdGetSetDetails.Builder> implements
            // @@protoc_insertion_point(message_implements:cloud.CmdGetSetDetails)
            CmdGetSetDetailsOrBuilder {
        private CmdGetSetDetails() {
            userID_ = "";
            secretKey_ = "";
        }
        public static final int USERID_FIELD_NUMBER = 1;
        private String userID_;
        /**
         * <code>string userID = 1;</code>
         * @return The userID.
         */
        @Override
        public String getUserID() {
            return userID_;
        }
        /**
         * <code>string userID = 1;</code>
         * @return The bytes for userID.
         */
        @Override
        public ByteString
        getUserIDBytes() {
            return ByteString.copyFromUtf8(userID_);
        }
        /**
         * <code>string userID = 1;</code>
         * @param value The userID to set.
         */
        private void setUserID(
                String value) {
            value.getClass();
            userID_ = value;
        }
        /**
         * <code>string userID = 1;</code>
         */
        private void clearUserID() {

            userID_ = getDefaultInstance().getUserID();
        }
        /**
         * <code>string userID = 1;</code>
         * @param value The bytes for userID to set.
         */
        private void setUserIDBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            userID_ = value.toStringUtf8();

        }

        public static final int SECRETKEY_FIELD_NUMBER = 2;
        private String secretKey_;
        /**
         * <code>string secretKey = 2;</code>
         * @return The secretKey.
         */
        @Override
        public String getSecretKey() {
            return secretKey_;
        }
        /**
         * <code>string secretKey = 2;</code>
         * @return The bytes for secretKey.
         */
        @Override
        public ByteString
        getSecretKeyBytes() {
            return ByteString.copyFromUtf8(secretKey_);
        }
        /**
         * <code>string secretKey = 2;</code>
         * @param value The secretKey to set.
         */
        private void setSecretKey(
                String value) {
            value.getClass();
            secretKey_ = value;
        }
        /**
         * <code>string secretKey = 2;</code>
         */
        private void clearSecretKey() {

            secretKey_ = getDefaultInstance().getSecretKey();
        }
        /**
         * <code>string secretKey = 2;</code>
         * @param value The bytes for secretKey to set.
         */
        private void setSecretKeyBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            secretKey_ = value.toStringUtf8();

        }

        public static Cloud.CmdGetSetDetails parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CmdGetSetDetails parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.CmdGetSetDetails parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.CmdGetSetDetails parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Cloud.CmdGetSetDetails parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.CmdGetSetDetails parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Cloud.CmdGetSetDetails.Builder newBuilder() {
            return (Cloud.CmdGetSetDetails.Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Cloud.CmdGetSetDetails.Builder newBuilder(Cloud.CmdGetSetDetails prototype) {
            return (Cloud.CmdGetSetDetails.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code cloud.CmdGetSetDetails}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Cloud.CmdGetSetDetails, Cloud.CmdGetSetDetails.Builder> implements
                // @@protoc_insertion_point(builder_implements:cloud.CmdGetSetDetails)
                Cloud.CmdGetSetDetailsOrBuilder {
            // Construct using Cloud.CmdGetSetDetails.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string userID = 1;</code>
             * @return The userID.
             */
            @Override
            public String getUserID() {
                return instance.getUserID();
            }
            /**
             * <code>string userID = 1;</code>
             * @return The bytes for userID.
             */
            @Override
            public ByteString
            getUserIDBytes() {
                return instance.getUserIDBytes();
            }
            /**
             * <code>string userID = 1;</code>
             * @param value The userID to set.
             * @return This builder for chaining.
             */
            public Builder setUserID(
                    String value) {
                copyOnWrite();
                instance.setUserID(value);
                return this;
            }
            /**
             * <code>string userID = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearUserID() {
                copyOnWrite();
                instance.clearUserID();
                return this;
            }
            /**
             * <code>string userID = 1;</code>
             * @param value The bytes for userID to set.
             * @return This builder for chaining.
             */
            public Builder setUserIDBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setUserIDBytes(value);
                return this;
            }

            /**
             * <code>string secretKey = 2;</code>
             * @return The secretKey.
             */
            @Override
            public String getSecretKey() {
                return instance.getSecretKey();
            }
            /**
             * <code>string secretKey = 2;</code>
             * @return The bytes for secretKey.
             */
            @Override
            public ByteString
            getSecretKeyBytes() {
                return instance.getSecretKeyBytes();
            }
            /**
             * <code>string secretKey = 2;</code>
             * @param value The secretKey to set.
             * @return This builder for chaining.
             */
            public Builder setSecretKey(
                    String value) {
                copyOnWrite();
                instance.setSecretKey(value);
                return this;
            }
            /**
             * <code>string secretKey = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearSecretKey() {
                copyOnWrite();
                instance.clearSecretKey();
                return this;
            }
            /**
             * <code>string secretKey = 2;</code>
             * @param value The bytes for secretKey to set.
             * @return This builder for chaining.
             */
            public Builder setSecretKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSecretKeyBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:cloud.CmdGetSetDetails)
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Cloud.CmdGetSetDetails();
                }
                case NEW_BUILDER: {
                    return new Cloud.CmdGetSetDetails.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "userID_",
                            "secretKey_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Cloud.CmdGetSetDetails> parser = PARSER;
                    if (parser == null) {
                        synchronized (Cloud.CmdGetSetDetails.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Cloud.CmdGetSetDetails>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:cloud.CmdGetSetDetails)
        private static final Cloud.CmdGetSetDetails DEFAULT_INSTANCE;
        static {
            CmdGetSetDetails defaultInstance = new CmdGetSetDetails();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    CmdGetSetDetails.class, defaultInstance);
        }

        public static Cloud.CmdGetSetDetails getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Cloud.CmdGetSetDetails> PARSER;

        public static Parser<Cloud.CmdGetSetDetails> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface RespGetSetDetailsOrBuilder extends
            // @@protoc_insertion_point(interface_extends:cloud.RespGetSetDetails)
            MessageLiteOrBuilder {

        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @return The enum numeric value on the wire for status.
         */
        int getStatusValue();
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @return The status.
         */
        CloudConfigStatus getStatus();

        /**
         * <code>string deviceSecret = 2;</code>
         * @return The deviceSecret.
         */
        String getDeviceSecret();
        /**
         * <code>string deviceSecret = 2;</code>
         * @return The bytes for deviceSecret.
         */
        ByteString
        getDeviceSecretBytes();
    }

    /**
     * Protobuf type {@code cloud.RespGetSetDetails}
     */
    public  static final class RespGetSetDetails extends
            GeneratedMessageLite<
                    RespGetSetDetails, RespGetSetDetails.Builder> implements
            // @@protoc_insertion_point(message_implements:cloud.RespGetSetDetails)
            RespGetSetDetailsOrBuilder {
        private RespGetSetDetails() {
            deviceSecret_ = "";
        }
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue() {
            return status_;
        }
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @return The status.
         */
        @Override
        public CloudConfigStatus getStatus() {
            CloudConfigStatus result = CloudConfigStatus.forNumber(status_);
            return result == null ? CloudConfigStatus.UNRECOGNIZED : result;
        }
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @param value The enum numeric value on the wire for status to set.
         */
        private void setStatusValue(int value) {
            this.status_ = value;
        }
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         * @param value The status to set.
         */
        private void setStatus(CloudConfigStatus value) {
            status_ = value.getNumber();

        }
        /**
         * <code>.cloud.CloudConfigStatus status = 1;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static final int DEVICESECRET_FIELD_NUMBER = 2;
        private String deviceSecret_;
        /**
         * <code>string deviceSecret = 2;</code>
         * @return The deviceSecret.
         */
        @Override
        public String getDeviceSecret() {
            return deviceSecret_;
        }
        /**
         * <code>string deviceSecret = 2;</code>
         * @return The bytes for deviceSecret.
         */
        @Override
        public ByteString
        getDeviceSecretBytes() {
            return ByteString.copyFromUtf8(deviceSecret_);
        }
        /**
         * <code>string deviceSecret = 2;</code>
         * @param value The deviceSecret to set.
         */
        private void setDeviceSecret(
                String value) {
            value.getClass();
            deviceSecret_ = value;
        }
        /**
         * <code>string deviceSecret = 2;</code>
         */
        private void clearDeviceSecret() {

            deviceSecret_ = getDefaultInstance().getDeviceSecret();
        }
        /**
         * <code>string deviceSecret = 2;</code>
         * @param value The bytes for deviceSecret to set.
         */
        private void setDeviceSecretBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            deviceSecret_ = value.toStringUtf8();

        }

        public static Cloud.RespGetSetDetails parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.RespGetSetDetails parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Cloud.RespGetSetDetails parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.RespGetSetDetails parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Cloud.RespGetSetDetails parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Cloud.RespGetSetDetails parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Cloud.RespGetSetDetails.Builder newBuilder() {
            return (Cloud.RespGetSetDetails.Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Cloud.RespGetSetDetails.Builder newBuilder(Cloud.RespGetSetDetails prototype) {
            return (Cloud.RespGetSetDetails.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code cloud.RespGetSetDetails}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Cloud.RespGetSetDetails, Cloud.RespGetSetDetails.Builder> implements
                // @@protoc_insertion_point(builder_implements:cloud.RespGetSetDetails)
                Cloud.RespGetSetDetailsOrBuilder {
            // Construct using Cloud.RespGetSetDetails.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.cloud.CloudConfigStatus status = 1;</code>
             * @return The enum numeric value on the wire for status.
             */
            @Override
            public int getStatusValue() {
                return instance.getStatusValue();
            }
            /**
             * <code>.cloud.CloudConfigStatus status = 1;</code>
             * @param value The enum numeric value on the wire for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusValue(int value) {
                copyOnWrite();
                instance.setStatusValue(value);
                return this;
            }
            /**
             * <code>.cloud.CloudConfigStatus status = 1;</code>
             * @return The status.
             */
            @Override
            public CloudConfigStatus getStatus() {
                return instance.getStatus();
            }
            /**
             * <code>.cloud.CloudConfigStatus status = 1;</code>
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(CloudConfigStatus value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * <code>.cloud.CloudConfigStatus status = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            /**
             * <code>string deviceSecret = 2;</code>
             * @return The deviceSecret.
             */
            @Override
            public String getDeviceSecret() {
                return instance.getDeviceSecret();
            }
            /**
             * <code>string deviceSecret = 2;</code>
             * @return The bytes for deviceSecret.
             */
            @Override
            public ByteString
            getDeviceSecretBytes() {
                return instance.getDeviceSecretBytes();
            }
            /**
             * <code>string deviceSecret = 2;</code>
             * @param value The deviceSecret to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceSecret(
                    String value) {
                copyOnWrite();
                instance.setDeviceSecret(value);
                return this;
            }
            /**
             * <code>string deviceSecret = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearDeviceSecret() {
                copyOnWrite();
                instance.clearDeviceSecret();
                return this;
            }
            /**
             * <code>string deviceSecret = 2;</code>
             * @param value The bytes for deviceSecret to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceSecretBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDeviceSecretBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:cloud.RespGetSetDetails)
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Cloud.RespGetSetDetails();
                }
                case NEW_BUILDER: {
                    return new Cloud.RespGetSetDetails.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "status_",
                            "deviceSecret_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000c\u0002" +
                                    "\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Cloud.RespGetSetDetails> parser = PARSER;
                    if (parser == null) {
                        synchronized (Cloud.RespGetSetDetails.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Cloud.RespGetSetDetails>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:cloud.RespGetSetDetails)
        private static final Cloud.RespGetSetDetails DEFAULT_INSTANCE;
        static {
            RespGetSetDetails defaultInstance = new RespGetSetDetails();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RespGetSetDetails.class, defaultInstance);
        }

        public static Cloud.RespGetSetDetails getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Cloud.RespGetSetDetails> PARSER;

        public static Parser<Cloud.RespGetSetDetails> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    // @@protoc_insertion_point(outer_class_scope)
}
