package com.lanrelor.orion.event;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * 事件日志协议
 */
public final class EventMsg {

    private static Descriptors.Descriptor descriptor;
    private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    static {
        String[] descriptorData = {"\n\u001aproto/orion/eventmsg.proto\u001a\u0014proto/orion/cp.proto\u001a\u0019proto/orion/publish.proto\u001a\u0014proto/orion/ad.proto\u001a\u0018proto/orion/device.proto\"\u00ad\u0002\n\rProtoEventMsg\u0012\r\n\u0005logId\u0018\u0001 \u0002(\t\u0012\u0014\n\flogSessionId\u0018\u0002 \u0002(\u0003\u0012\r\n\u0005logRn\u0018\u0003 \u0002(\u0005\u0012\u0014\n\flogFlushTime\u0018\u0004 \u0002(\u0003\u0012\u0010\n\borionVer\u0018\u0005 \u0002(\t\u0012\r\n\u0005debug\u0018\u0006 \u0002(\u0005\u0012\u0011\n\teventName\u0018\u0007 \u0002(\t\u0012\u0011\n\teventTime\u0018\b \u0002(\u0003\u0012\u0012\n\nserverTime\u0018\t \u0001(\u0003\u0012\r\n\u0005event\u0018\n \u0002(\t\u0012\u0014\n\u0002cp\u0018\u000b \u0002(\u000b2\b.ProtoCp\u0012\u001e\n\u0007publish\u0018\f \u0001(\u000b2\r.ProtoPublish\u0012\u0014\n\u0002ad\u0018\r \u0001(\u000b2\b.ProtoAd\u0012", "\u001c\n\u0006device\u0018\u000e \u0002(\u000b2\f.ProtoDeviceB%\n\u0019com.gaia.orion.core.protoB\bEventMsg"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor desc) {
                EventMsg.fileDescriptor = desc;
                EventMsg.descriptor = EventMsg.getDescriptor().getMessageTypes().get(0);
                EventMsg.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(EventMsg.descriptor, new String[]{"LogId", "LogSessionId", "LogRn", "LogFlushTime", "OrionVer", "Debug", "EventName", "EventTime", "ServerTime", "Event", "Cp", "Publish", "Ad", "Device"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CpProto.getDescriptor(), ChannelProto.getDescriptor(), AdProto.getDescriptor(), DeviceProto.getDescriptor()}, assigner);
    }

    public static final class ProtoEventMsg extends GeneratedMessage implements EventMsgOrBuilder {
        public static Parser<ProtoEventMsg> PARSER = new AbstractParser<ProtoEventMsg>() {
            @Override
            public ProtoEventMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ProtoEventMsg(input, extensionRegistry);
            }
        };
        private static final ProtoEventMsg DEFAULT_INSTANCE = new ProtoEventMsg(true);
        private int bitField0;
        private Object logId;
        private long logSessionId;
        private int logRn;
        private long logFlushTime;
        private Object orionVer;
        private int debug;
        private Object eventName;
        private long eventTime;
        private long serverTime;
        private Object event;
        private CpProto.AppInfoMessage cp;
        private ChannelProto.ChannelInfoMessage publish;
        private AdProto.AdRequestMessage ad;
        private DeviceProto.DeviceInfoMessage device;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ProtoEventMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.bitField0 |= 1;
                                this.logId = input.readBytes();
                                break;
                            case 16:
                                this.bitField0 |= 2;
                                this.logSessionId = input.readInt64();
                                break;
                            case 24:
                                this.bitField0 |= 4;
                                this.logRn = input.readInt32();
                                break;
                            case 32:
                                this.bitField0 |= 8;
                                this.logFlushTime = input.readInt64();
                                break;
                            case 42:
                                this.bitField0 |= 16;
                                this.orionVer = input.readBytes();
                                break;
                            case 48:
                                this.bitField0 |= 32;
                                this.debug = input.readInt32();
                                break;
                            case 58:
                                this.bitField0 |= 64;
                                this.eventName = input.readBytes();
                                break;
                            case 64:
                                this.bitField0 |= 128;
                                this.eventTime = input.readInt64();
                                break;
                            case 72:
                                this.bitField0 |= 256;
                                this.serverTime = input.readInt64();
                                break;
                            case 82:
                                this.bitField0 |= 512;
                                this.event = input.readBytes();
                                break;
                            case 90:
                                CpProto.AppInfoMessage.AppInfoBuilder subBuilder = null;
                                if ((this.bitField0 & 1024) == 1024) {
                                    subBuilder = this.cp.toBuilder();
                                }
                                this.cp = input.readMessage(CpProto.AppInfoMessage.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.cp);
                                    this.cp = subBuilder.buildPartial();
                                }
                                this.bitField0 |= 1024;
                                break;
                            case 98:
                                ChannelProto.ChannelInfoMessage.Builder subBuilder2 = null;
                                if ((this.bitField0 & 2048) == 2048) {
                                    subBuilder2 = this.publish.toBuilder();
                                }
                                this.publish = input.readMessage(ChannelProto.ChannelInfoMessage.PARSER, extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.publish);
                                    this.publish = subBuilder2.buildPartial();
                                }
                                this.bitField0 |= 2048;
                                break;
                            case 106:
                                AdProto.AdRequestMessage.AdRequestBuilder subBuilder3 = null;
                                if ((this.bitField0 & 4096) == 4096) {
                                    subBuilder3 = this.ad.toBuilder();
                                }
                                this.ad = input.readMessage(AdProto.AdRequestMessage.PARSER, extensionRegistry);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom(this.ad);
                                    this.ad = subBuilder3.buildPartial();
                                }
                                this.bitField0 |= 4096;
                                break;
                            case 114:
                                DeviceProto.DeviceInfoMessage.Builder subBuilder4 = null;
                                if ((this.bitField0 & 8192) == 8192) {
                                    subBuilder4 = this.device.toBuilder();
                                }
                                this.device = input.readMessage(DeviceProto.DeviceInfoMessage.PARSER, extensionRegistry);
                                if (subBuilder4 != null) {
                                    subBuilder4.mergeFrom(this.device);
                                    this.device = subBuilder4.buildPartial();
                                }
                                this.bitField0 |= 8192;
                                break;
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        private ProtoEventMsg(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private ProtoEventMsg(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static ProtoEventMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ProtoEventMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return EventMsg.fieldAccessorTable.ensureFieldAccessorsInitialized(ProtoEventMsg.class, Builder.class);
        }

        @Override
        public Parser<ProtoEventMsg> getParserForType() {
            return PARSER;
        }

        public boolean hasLogId() {
            return (this.bitField0 & 1) == 1;
        }

        public String getLogId() {
            Object ref = this.logId;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.logId = s;
            }
            return s;
        }

        public ByteString getLogIdBytes() {
            Object ref = this.logId;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.logId = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasLogSessionId() {
            return (this.bitField0 & 2) == 2;
        }

        public long getLogSessionId() {
            return this.logSessionId;
        }

        public boolean hasLogRn() {
            return (this.bitField0 & 4) == 4;
        }

        public int getLogRn() {
            return this.logRn;
        }

        public boolean hasLogFlushTime() {
            return (this.bitField0 & 8) == 8;
        }

        public long getLogFlushTime() {
            return this.logFlushTime;
        }

        public boolean hasOrionVer() {
            return (this.bitField0 & 16) == 16;
        }

        public String getOrionVer() {
            Object ref = this.orionVer;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.orionVer = s;
            }
            return s;
        }

        public ByteString getOrionVerBytes() {
            Object ref = this.orionVer;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.orionVer = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasDebug() {
            return (this.bitField0 & 32) == 32;
        }

        public int getDebug() {
            return this.debug;
        }

        public boolean hasEventName() {
            return (this.bitField0 & 64) == 64;
        }

        public String getEventName() {
            Object ref = this.eventName;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.eventName = s;
            }
            return s;
        }

        public ByteString getEventNameBytes() {
            Object ref = this.eventName;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.eventName = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasEventTime() {
            return (this.bitField0 & 128) == 128;
        }

        public long getEventTime() {
            return this.eventTime;
        }

        public boolean hasServerTime() {
            return (this.bitField0 & 256) == 256;
        }

        public long getServerTime() {
            return this.serverTime;
        }

        public boolean hasEvent() {
            return (this.bitField0 & 512) == 512;
        }

        public String getEvent() {
            Object ref = this.event;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.event = s;
            }
            return s;
        }

        public ByteString getEventBytes() {
            Object ref = this.event;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.event = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasCp() {
            return (this.bitField0 & 1024) == 1024;
        }

        public CpProto.AppInfoMessage getCp() {
            return this.cp;
        }

        public boolean hasPublish() {
            return (this.bitField0 & 2048) == 2048;
        }

        public ChannelProto.ChannelInfoMessage getPublish() {
            return this.publish;
        }

        public boolean hasAd() {
            return (this.bitField0 & 4096) == 4096;
        }

        public AdProto.AdRequestMessage getAd() {
            return this.ad;
        }

        public boolean hasDevice() {
            return (this.bitField0 & 8192) == 8192;
        }

        public DeviceProto.DeviceInfoMessage getDevice() {
            return this.device;
        }

        private void initFields() {
            this.logId = "";
            this.logSessionId = 0L;
            this.logRn = 0;
            this.logFlushTime = 0L;
            this.orionVer = "";
            this.debug = 0;
            this.eventName = "";
            this.eventTime = 0L;
            this.serverTime = 0L;
            this.event = "";
            this.cp = CpProto.AppInfoMessage.getDefaultInstance();
            this.publish = ChannelProto.ChannelInfoMessage.getDefaultInstance();
            this.ad = AdProto.AdRequestMessage.getDefaultInstance();
            this.device = DeviceProto.DeviceInfoMessage.getDefaultInstance();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasLogId()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLogSessionId()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLogRn()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLogFlushTime()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasOrionVer()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasDebug()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasEventName()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasEventTime()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasEvent()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasCp()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasDevice()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!getCp().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (hasPublish() && !getPublish().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (hasAd() && !getAd().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!getDevice().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                }
            }
            return isInitialized == 1;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeBytes(1, getLogIdBytes());
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeInt64(2, this.logSessionId);
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeInt32(3, this.logRn);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeInt64(4, this.logFlushTime);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeBytes(5, getOrionVerBytes());
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeInt32(6, this.debug);
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeBytes(7, getEventNameBytes());
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeInt64(8, this.eventTime);
            }
            if ((this.bitField0 & 256) == 256) {
                output.writeInt64(9, this.serverTime);
            }
            if ((this.bitField0 & 512) == 512) {
                output.writeBytes(10, getEventBytes());
            }
            if ((this.bitField0 & 1024) == 1024) {
                output.writeMessage(11, this.cp);
            }
            if ((this.bitField0 & 2048) == 2048) {
                output.writeMessage(12, this.publish);
            }
            if ((this.bitField0 & 4096) == 4096) {
                output.writeMessage(13, this.ad);
            }
            if ((this.bitField0 & 8192) == 8192) {
                output.writeMessage(14, this.device);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0 & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, getLogIdBytes());
            }
            if ((this.bitField0 & 2) == 2) {
                size2 += CodedOutputStream.computeInt64Size(2, this.logSessionId);
            }
            if ((this.bitField0 & 4) == 4) {
                size2 += CodedOutputStream.computeInt32Size(3, this.logRn);
            }
            if ((this.bitField0 & 8) == 8) {
                size2 += CodedOutputStream.computeInt64Size(4, this.logFlushTime);
            }
            if ((this.bitField0 & 16) == 16) {
                size2 += CodedOutputStream.computeBytesSize(5, getOrionVerBytes());
            }
            if ((this.bitField0 & 32) == 32) {
                size2 += CodedOutputStream.computeInt32Size(6, this.debug);
            }
            if ((this.bitField0 & 64) == 64) {
                size2 += CodedOutputStream.computeBytesSize(7, getEventNameBytes());
            }
            if ((this.bitField0 & 128) == 128) {
                size2 += CodedOutputStream.computeInt64Size(8, this.eventTime);
            }
            if ((this.bitField0 & 256) == 256) {
                size2 += CodedOutputStream.computeInt64Size(9, this.serverTime);
            }
            if ((this.bitField0 & 512) == 512) {
                size2 += CodedOutputStream.computeBytesSize(10, getEventBytes());
            }
            if ((this.bitField0 & 1024) == 1024) {
                size2 += CodedOutputStream.computeMessageSize(11, this.cp);
            }
            if ((this.bitField0 & 2048) == 2048) {
                size2 += CodedOutputStream.computeMessageSize(12, this.publish);
            }
            if ((this.bitField0 & 4096) == 4096) {
                size2 += CodedOutputStream.computeMessageSize(13, this.ad);
            }
            if ((this.bitField0 & 8192) == 8192) {
                size2 += CodedOutputStream.computeMessageSize(14, this.device);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        public static ProtoEventMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ProtoEventMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EventMsgOrBuilder {
            private int bitField0;
            private Object logId;
            private long logSessionId;
            private int logRn;
            private long logFlushTime;
            private Object orionVer;
            private int debug;
            private Object eventName;
            private long eventTime;
            private long serverTime;
            private Object event;
            private CpProto.AppInfoMessage cp;
            private SingleFieldBuilder<CpProto.AppInfoMessage, CpProto.AppInfoMessage.AppInfoBuilder, CpProto.ProtoCpOrBuilder> cpBuilder;
            private ChannelProto.ChannelInfoMessage publish;
            private SingleFieldBuilder<ChannelProto.ChannelInfoMessage, ChannelProto.ChannelInfoMessage.Builder, ChannelProto.ProtoPublishOrBuilder> publishBuilder;
            private AdProto.AdRequestMessage ad;
            private SingleFieldBuilder<AdProto.AdRequestMessage, AdProto.AdRequestMessage.AdRequestBuilder, AdProto.ProtoAdOrBuilder> adBuilder;
            private DeviceProto.DeviceInfoMessage device;
            private SingleFieldBuilder<DeviceProto.DeviceInfoMessage, DeviceProto.DeviceInfoMessage.Builder, DeviceProto.ProtoDeviceOrBuilder> deviceBuilder;

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return EventMsg.fieldAccessorTable.ensureFieldAccessorsInitialized(ProtoEventMsg.class, Builder.class);
            }

            private Builder() {
                this.logId = "";
                this.orionVer = "";
                this.eventName = "";
                this.event = "";
                this.cp = CpProto.AppInfoMessage.getDefaultInstance();
                this.publish = ChannelProto.ChannelInfoMessage.getDefaultInstance();
                this.ad = AdProto.AdRequestMessage.getDefaultInstance();
                this.device = DeviceProto.DeviceInfoMessage.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.logId = "";
                this.orionVer = "";
                this.eventName = "";
                this.event = "";
                this.cp = CpProto.AppInfoMessage.getDefaultInstance();
                this.publish = ChannelProto.ChannelInfoMessage.getDefaultInstance();
                this.ad = AdProto.AdRequestMessage.getDefaultInstance();
                this.device = DeviceProto.DeviceInfoMessage.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoEventMsg.alwaysUseFieldBuilders) {
                    getCpFieldBuilder();
                    getPublishFieldBuilder();
                    getAdFieldBuilder();
                    getDeviceFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                this.logId = "";
                this.bitField0 &= -2;
                this.logSessionId = 0L;
                this.bitField0 &= -3;
                this.logRn = 0;
                this.bitField0 &= -5;
                this.logFlushTime = 0L;
                this.bitField0 &= -9;
                this.orionVer = "";
                this.bitField0 &= -17;
                this.debug = 0;
                this.bitField0 &= -33;
                this.eventName = "";
                this.bitField0 &= -65;
                this.eventTime = 0L;
                this.bitField0 &= -129;
                this.serverTime = 0L;
                this.bitField0 &= -257;
                this.event = "";
                this.bitField0 &= -513;
                if (this.cpBuilder == null) {
                    this.cp = CpProto.AppInfoMessage.getDefaultInstance();
                } else {
                    this.cpBuilder.clear();
                }
                this.bitField0 &= -1025;
                if (this.publishBuilder == null) {
                    this.publish = ChannelProto.ChannelInfoMessage.getDefaultInstance();
                } else {
                    this.publishBuilder.clear();
                }
                this.bitField0 &= -2049;
                if (this.adBuilder == null) {
                    this.ad = AdProto.AdRequestMessage.getDefaultInstance();
                } else {
                    this.adBuilder.clear();
                }
                this.bitField0 &= -4097;
                if (this.deviceBuilder == null) {
                    this.device = DeviceProto.DeviceInfoMessage.getDefaultInstance();
                } else {
                    this.deviceBuilder.clear();
                }
                this.bitField0 &= -8193;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EventMsg.descriptor;
            }

            @Override
            public ProtoEventMsg getDefaultInstanceForType() {
                return ProtoEventMsg.getDefaultInstance();
            }

            public ProtoEventMsg build() {
                ProtoEventMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ProtoEventMsg buildPartial() {
                ProtoEventMsg result = new ProtoEventMsg(this);
                int from_bitField0 = this.bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 1) == 1) {
                    to_bitField0 = 0 | 1;
                }
                result.logId = this.logId;
                if ((from_bitField0 & 2) == 2) {
                    to_bitField0 |= 2;
                }
                result.logSessionId = this.logSessionId;
                if ((from_bitField0 & 4) == 4) {
                    to_bitField0 |= 4;
                }
                result.logRn = this.logRn;
                if ((from_bitField0 & 8) == 8) {
                    to_bitField0 |= 8;
                }
                result.logFlushTime = this.logFlushTime;
                if ((from_bitField0 & 16) == 16) {
                    to_bitField0 |= 16;
                }
                result.orionVer = this.orionVer;
                if ((from_bitField0 & 32) == 32) {
                    to_bitField0 |= 32;
                }
                result.debug = this.debug;
                if ((from_bitField0 & 64) == 64) {
                    to_bitField0 |= 64;
                }
                result.eventName = this.eventName;
                if ((from_bitField0 & 128) == 128) {
                    to_bitField0 |= 128;
                }
                result.eventTime = this.eventTime;
                if ((from_bitField0 & 256) == 256) {
                    to_bitField0 |= 256;
                }
                result.serverTime = this.serverTime;
                if ((from_bitField0 & 512) == 512) {
                    to_bitField0 |= 512;
                }
                result.event = this.event;
                if ((from_bitField0 & 1024) == 1024) {
                    to_bitField0 |= 1024;
                }
                if (this.cpBuilder == null) {
                    result.cp = this.cp;
                } else {
                    result.cp = this.cpBuilder.build();
                }
                if ((from_bitField0 & 2048) == 2048) {
                    to_bitField0 |= 2048;
                }
                if (this.publishBuilder == null) {
                    result.publish = this.publish;
                } else {
                    result.publish = this.publishBuilder.build();
                }
                if ((from_bitField0 & 4096) == 4096) {
                    to_bitField0 |= 4096;
                }
                if (this.adBuilder == null) {
                    result.ad = this.ad;
                } else {
                    result.ad = this.adBuilder.build();
                }
                if ((from_bitField0 & 8192) == 8192) {
                    to_bitField0 |= 8192;
                }
                if (this.deviceBuilder == null) {
                    result.device = this.device;
                } else {
                    result.device = this.deviceBuilder.build();
                }
                result.bitField0 = to_bitField0;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ProtoEventMsg) {
                    return mergeFrom((ProtoEventMsg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoEventMsg other) {
                if (other == ProtoEventMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLogId()) {
                    this.bitField0 |= 1;
                    this.logId = other.logId;
                    onChanged();
                }
                if (other.hasLogSessionId()) {
                    setLogSessionId(other.getLogSessionId());
                }
                if (other.hasLogRn()) {
                    setLogRn(other.getLogRn());
                }
                if (other.hasLogFlushTime()) {
                    setLogFlushTime(other.getLogFlushTime());
                }
                if (other.hasOrionVer()) {
                    this.bitField0 |= 16;
                    this.orionVer = other.orionVer;
                    onChanged();
                }
                if (other.hasDebug()) {
                    setDebug(other.getDebug());
                }
                if (other.hasEventName()) {
                    this.bitField0 |= 64;
                    this.eventName = other.eventName;
                    onChanged();
                }
                if (other.hasEventTime()) {
                    setEventTime(other.getEventTime());
                }
                if (other.hasServerTime()) {
                    setServerTime(other.getServerTime());
                }
                if (other.hasEvent()) {
                    this.bitField0 |= 512;
                    this.event = other.event;
                    onChanged();
                }
                if (other.hasCp()) {
                    mergeCp(other.getCp());
                }
                if (other.hasPublish()) {
                    mergePublish(other.getPublish());
                }
                if (other.hasAd()) {
                    mergeAd(other.getAd());
                }
                if (other.hasDevice()) {
                    mergeDevice(other.getDevice());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasLogId()) {
                    return false;
                }
                if (!hasOrionVer()) {
                    return false;
                }
                if (!hasLogSessionId()) {
                    return false;
                }
                if (!hasLogRn()) {
                    return false;
                }
                if (!hasLogFlushTime()) {
                    return false;
                }
                if (!hasDebug()) {
                    return false;
                }
                if (!hasEventName()) {
                    return false;
                }
                if (!hasEventTime()) {
                    return false;
                }
                if (!hasEvent()) {
                    return false;
                }
                if (!hasCp()) {
                    return false;
                }
                if (!hasDevice()) {
                    return false;
                }
                if (!getCp().isInitialized()) {
                    return false;
                }
                if (hasPublish() && !getPublish().isInitialized()) {
                    return false;
                }
                if (hasAd() && !getAd().isInitialized()) {
                    return false;
                }
                if (!getDevice().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ProtoEventMsg parsedMessage = null;
                ProtoEventMsg result;
                try {
                    try {
                        result = ProtoEventMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ProtoEventMsg) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable t) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw t;
                }
                if (result != null) {
                    mergeFrom(result);
                }
                return this;
            }

            public boolean hasLogId() {
                return (this.bitField0 & 1) == 1;
            }

            public Builder setLogId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 1;
                this.logId = value;
                onChanged();
                return this;
            }

            public boolean hasLogSessionId() {
                return (this.bitField0 & 2) == 2;
            }

            public Builder setLogSessionId(long value) {
                this.bitField0 |= 2;
                this.logSessionId = value;
                onChanged();
                return this;
            }

            public boolean hasLogRn() {
                return (this.bitField0 & 4) == 4;
            }

            public Builder setLogRn(int value) {
                this.bitField0 |= 4;
                this.logRn = value;
                onChanged();
                return this;
            }

            public boolean hasLogFlushTime() {
                return (this.bitField0 & 8) == 8;
            }

            public Builder setLogFlushTime(long value) {
                this.bitField0 |= 8;
                this.logFlushTime = value;
                onChanged();
                return this;
            }

            public boolean hasOrionVer() {
                return (this.bitField0 & 16) == 16;
            }

            public Builder setOrionVer(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 16;
                this.orionVer = value;
                onChanged();
                return this;
            }

            public boolean hasDebug() {
                return (this.bitField0 & 32) == 32;
            }

            public Builder setDebug(int value) {
                this.bitField0 |= 32;
                this.debug = value;
                onChanged();
                return this;
            }

            public boolean hasEventName() {
                return (this.bitField0 & 64) == 64;
            }

            public Builder setEventName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 64;
                this.eventName = value;
                onChanged();
                return this;
            }

            public boolean hasEventTime() {
                return (this.bitField0 & 128) == 128;
            }

            public Builder setEventTime(long value) {
                this.bitField0 |= 128;
                this.eventTime = value;
                onChanged();
                return this;
            }

            public Builder setServerTime(long value) {
                this.bitField0 |= 256;
                this.serverTime = value;
                onChanged();
                return this;
            }

            public boolean hasEvent() {
                return (this.bitField0 & 512) == 512;
            }

            public Builder setEvent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 512;
                this.event = value;
                onChanged();
                return this;
            }

            public boolean hasCp() {
                return (this.bitField0 & 1024) == 1024;
            }

            public CpProto.AppInfoMessage getCp() {
                if (this.cpBuilder == null) {
                    return this.cp;
                }
                return this.cpBuilder.getMessage();
            }

            public Builder setCp(CpProto.AppInfoMessage value) {
                if (this.cpBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.cp = value;
                    onChanged();
                } else {
                    this.cpBuilder.setMessage(value);
                }
                this.bitField0 |= 1024;
                return this;
            }

            public Builder mergeCp(CpProto.AppInfoMessage value) {
                if (this.cpBuilder == null) {
                    if ((this.bitField0 & 1024) == 1024 && this.cp != CpProto.AppInfoMessage.getDefaultInstance()) {
                        this.cp = CpProto.AppInfoMessage.newBuilder(this.cp).mergeFrom(value).buildPartial();
                    } else {
                        this.cp = value;
                    }
                    onChanged();
                } else {
                    this.cpBuilder.mergeFrom(value);
                }
                this.bitField0 |= 1024;
                return this;
            }

            private SingleFieldBuilder<CpProto.AppInfoMessage, CpProto.AppInfoMessage.AppInfoBuilder, CpProto.ProtoCpOrBuilder> getCpFieldBuilder() {
                if (this.cpBuilder == null) {
                    this.cpBuilder = new SingleFieldBuilder<>(this.cp, getParentForChildren(), isClean());
                    this.cp = null;
                }
                return this.cpBuilder;
            }

            public boolean hasPublish() {
                return (this.bitField0 & 2048) == 2048;
            }

            public ChannelProto.ChannelInfoMessage getPublish() {
                if (this.publishBuilder == null) {
                    return this.publish;
                }
                return this.publishBuilder.getMessage();
            }

            public Builder setPublish(ChannelProto.ChannelInfoMessage value) {
                if (this.publishBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.publish = value;
                    onChanged();
                } else {
                    this.publishBuilder.setMessage(value);
                }
                this.bitField0 |= 2048;
                return this;
            }

            public Builder mergePublish(ChannelProto.ChannelInfoMessage value) {
                if (this.publishBuilder == null) {
                    if ((this.bitField0 & 2048) == 2048 && this.publish != ChannelProto.ChannelInfoMessage.getDefaultInstance()) {
                        this.publish = ChannelProto.ChannelInfoMessage.newBuilder(this.publish).mergeFrom(value).buildPartial();
                    } else {
                        this.publish = value;
                    }
                    onChanged();
                } else {
                    this.publishBuilder.mergeFrom(value);
                }
                this.bitField0 |= 2048;
                return this;
            }

            private SingleFieldBuilder<ChannelProto.ChannelInfoMessage, ChannelProto.ChannelInfoMessage.Builder, ChannelProto.ProtoPublishOrBuilder> getPublishFieldBuilder() {
                if (this.publishBuilder == null) {
                    this.publishBuilder = new SingleFieldBuilder<>(this.publish, getParentForChildren(), isClean());
                    this.publish = null;
                }
                return this.publishBuilder;
            }

            public boolean hasAd() {
                return (this.bitField0 & 4096) == 4096;
            }

            public AdProto.AdRequestMessage getAd() {
                if (this.adBuilder == null) {
                    return this.ad;
                }
                return this.adBuilder.getMessage();
            }

            public Builder setAd(AdProto.AdRequestMessage value) {
                if (this.adBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ad = value;
                    onChanged();
                } else {
                    this.adBuilder.setMessage(value);
                }
                this.bitField0 |= 4096;
                return this;
            }

            public Builder mergeAd(AdProto.AdRequestMessage value) {
                if (this.adBuilder == null) {
                    if ((this.bitField0 & 4096) == 4096 && this.ad != AdProto.AdRequestMessage.getDefaultInstance()) {
                        this.ad = AdProto.AdRequestMessage.newBuilder(this.ad).mergeFrom(value).buildPartial();
                    } else {
                        this.ad = value;
                    }
                    onChanged();
                } else {
                    this.adBuilder.mergeFrom(value);
                }
                this.bitField0 |= 4096;
                return this;
            }

            private SingleFieldBuilder<AdProto.AdRequestMessage, AdProto.AdRequestMessage.AdRequestBuilder, AdProto.ProtoAdOrBuilder> getAdFieldBuilder() {
                if (this.adBuilder == null) {
                    this.adBuilder = new SingleFieldBuilder<>(this.ad, getParentForChildren(), isClean());
                    this.ad = null;
                }
                return this.adBuilder;
            }

            public boolean hasDevice() {
                return (this.bitField0 & 8192) == 8192;
            }

            public DeviceProto.DeviceInfoMessage getDevice() {
                if (this.deviceBuilder == null) {
                    return this.device;
                }
                return this.deviceBuilder.getMessage();
            }

            public Builder setDevice(DeviceProto.DeviceInfoMessage value) {
                if (this.deviceBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.device = value;
                    onChanged();
                } else {
                    this.deviceBuilder.setMessage(value);
                }
                this.bitField0 |= 8192;
                return this;
            }

            public Builder mergeDevice(DeviceProto.DeviceInfoMessage value) {
                if (this.deviceBuilder == null) {
                    if ((this.bitField0 & 8192) == 8192 && this.device != DeviceProto.DeviceInfoMessage.getDefaultInstance()) {
                        this.device = DeviceProto.DeviceInfoMessage.newBuilder(this.device).mergeFrom(value).buildPartial();
                    } else {
                        this.device = value;
                    }
                    onChanged();
                } else {
                    this.deviceBuilder.mergeFrom(value);
                }
                this.bitField0 |= 8192;
                return this;
            }

            private SingleFieldBuilder<DeviceProto.DeviceInfoMessage, DeviceProto.DeviceInfoMessage.Builder, DeviceProto.ProtoDeviceOrBuilder> getDeviceFieldBuilder() {
                if (this.deviceBuilder == null) {
                    this.deviceBuilder = new SingleFieldBuilder<>(this.device, getParentForChildren(), isClean());
                    this.device = null;
                }
                return this.deviceBuilder;
            }
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
    }

    public interface EventMsgOrBuilder extends MessageOrBuilder {
    }
}
