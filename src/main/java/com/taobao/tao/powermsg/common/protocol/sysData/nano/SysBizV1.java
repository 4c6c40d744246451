/*
 * Defines six message types, two with a nested element type, that encode to and decode from the
 * protocol buffer wire format: a join notice with counts and added users, a string-to-long count
 * map, a text with parameters, five topic counters, a list of topic users, and a batch of pulled
 * byte payloads with offsets. Each type follows the same cycle: clear() sets defaults, writeTo and
 * computeSerializedSize walk the fields in the same order under the same skip-if-default tests,
 * and mergeFrom reads tags until the input ends. Decoding overwrites scalars, adds map entries and
 * appends repeated messages. Each emptyArray builds its zero-length array once under one lock
 * shared with InternalNano.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;
import java.util.Map;

/**
 * Serves only as a namespace: the nested final classes hold no shared instance state and call each
 * other only where a type contains another's elements.
 */
public interface SysBizV1 {

    /**
     * Join notice carrying two int32 counts (fields 1 and 2), a string-to-string map of added
     * users (field 3) and an int64 view count (field 4).
     */
    public static final class JoinNotify extends MessageNano {
        /**
         * Volatile so that a thread passing the unlocked null check in emptyArray sees a fully
         * built array.
         */
        private static volatile JoinNotify[] _emptyArray;
        public int totalCount;
        public int onlineCount;
        /**
         * Null by default, and null writes nothing; mergeFrom creates the map through the factory
         * when the first entry arrives.
         */
        public Map<String, String> addUsers;
        public long pageViewCount;

        /**
         * Returns one shared zero-length array, built on first use with double-checked locking.
         */
        public static JoinNotify[] emptyArray() {
            if (_emptyArray == null) {
                // The lock object comes from InternalNano and is shared by every emptyArray in
                // these classes, so only one of them initializes at a time.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Checked again inside the lock because another thread may have built the
                    // array while this one waited.
                    if (_emptyArray == null) {
                        _emptyArray = new JoinNotify[0];
                    }
                }
            }
            return _emptyArray;
        }

        public JoinNotify() {
            // All defaults are set in clear(), so a new instance and a cleared one start in the
            // same state.
            clear();
        }

        public JoinNotify clear() {
            totalCount = 0;
            onlineCount = 0;
            addUsers = null;
            pageViewCount = 0L;
            // -1 marks the size as not yet known, so the next size request recomputes it instead
            // of reusing a stale value.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Zero is the default and is not written, so a zero count and a missing count decode
            // the same way.
            if (this.totalCount != 0) {
                output.writeInt32(1, this.totalCount);
            }
            if (this.onlineCount != 0) {
                output.writeInt32(2, this.onlineCount);
            }
            if (this.addUsers != null) {
                // Writes each map entry as its own length-delimited record under field 3; the two
                // 9s are the key and value type codes, both string, and must match the codes
                // passed to computeMapFieldSize.
                InternalNano.serializeMapField(output, this.addUsers, 3, 9, 9);
            }
            if (this.pageViewCount != 0L) {
                output.writeInt64(4, this.pageViewCount);
            }
            // Base writeTo runs last, after all of this class's fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must apply the same tests, field numbers and type codes as writeTo, because the
            // result sizes the length prefix when this message is nested in another.
            int size = super.computeSerializedSize();
            // Worked number: totalCount 300 costs one tag byte plus a two-byte varint, so
            // computeInt32Size(1, 300) adds 3.
            if (this.totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.totalCount);
            }
            if (this.onlineCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.onlineCount);
            }
            if (this.addUsers != null) {
                // Counts every entry record under field 3, mirroring serializeMapField above.
                size += InternalNano.computeMapFieldSize(this.addUsers, 3, 9, 9);
            }
            if (this.pageViewCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.pageViewCount);
            }
            return size;
        }

        @Override
        public JoinNotify mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Fetched once per call and handed to each mergeMapEntry, which uses it to create the
            // map when it is still null.
            MapFactories.MapFactory MAP_FACTORY = MapFactories.getMapFactory();
            while (true) {
                // A tag is the field number shifted left by three, OR the wire type; 0 means the
                // input has run out.
                int tag = input.readTag();
                switch (tag) {
                    // End of input: the fields read so far stay set and this object is returned.
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped, not stored, so they are lost when the
                        // message is written again; a false result (end-group tag) ends this
                        // message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 8 is field 1 with varint wire type (1 << 3 | 0); a later occurrence
                    // overwrites an earlier one.
                    case 8: {
                        this.totalCount = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.onlineCount = input.readInt32();
                        break;
                    }
                    // 26 is field 3, length-delimited (3 << 3 | 2); each record is one entry,
                    // whose key and value carry tags 10 and 18 (fields 1 and 2, length-delimited),
                    // and entries add to any map already present.
                    case 26: {
                        this.addUsers = InternalNano.mergeMapEntry(input, this.addUsers, MAP_FACTORY, 9, 9, null, 10, 18);
                        break;
                    }
                    // 32 is field 4 as a varint (4 << 3 | 0), read as a 64-bit value.
                    case 32: {
                        this.pageViewCount = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a fresh instance; malformed data raises
         * InvalidProtocolBufferNanoException.
         */
        public static JoinNotify parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new JoinNotify(), data);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag, so the caller
         * sets any limit on how far it reads.
         */
        public static JoinNotify parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new JoinNotify().mergeFrom(input);
        }
    }

    /**
     * Wraps a single string-to-int64 map stored under field 1.
     */
    public static final class CountInfo extends MessageNano {
        private static volatile CountInfo[] _emptyArray;
        /**
         * Null by default; null writes nothing and the first decoded entry creates the map.
         */
        public Map<String, Long> value;

        public static CountInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CountInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public CountInfo() {
            clear();
        }

        /**
         * Clearing drops the reference rather than emptying the map, so a caller still holding the
         * old map keeps its entries.
         */
        public CountInfo clear() {
            value = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.value != null) {
                // Type codes 9 and 3 give a string key and an int64 value, matching Map<String,
                // Long>; the same pair is used in computeSerializedSize.
                InternalNano.serializeMapField(output, this.value, 1, 9, 3);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.value != null) {
                // Must use the same field number and type codes as writeTo so the computed size
                // matches the bytes written.
                size += InternalNano.computeMapFieldSize(this.value, 1, 9, 3);
            }
            return size;
        }

        @Override
        public CountInfo mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Only this mergeFrom's map needs the factory; it is passed to mergeMapEntry for
            // creating the map.
            MapFactories.MapFactory MAP_FACTORY = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 is field 1, length-delimited; inside each entry the key tag is 10
                        // (field 1, length-delimited) and the value tag is 16 (field 2, varint),
                        // since the value is an int64 rather than a string.
                        this.value = InternalNano.mergeMapEntry(input, this.value, MAP_FACTORY, 9, 3, null, 10, 16);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new CountInfo.
         */
        public static CountInfo parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CountInfo(), data);
        }

        public static CountInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Decodes from the current stream position into a new CountInfo.
            return new CountInfo().mergeFrom(input);
        }
    }

    /**
     * Text with a string body (field 1) and a string-to-string parameter map (field 2).
     */
    public static final class TextMessage extends MessageNano {
        private static volatile TextMessage[] _emptyArray;
        public String message;
        public Map<String, String> params;

        public static TextMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TextMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TextMessage() {
            clear();
        }

        /**
         * The body is reset to the empty string, not null; writeTo and computeSerializedSize call
         * equals on it, so it must never be null.
         */
        public TextMessage clear() {
            message = "";
            params = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // An empty body is the default and is not written, so "" and a missing body decode
            // alike.
            if (!this.message.equals("")) {
                output.writeString(1, this.message);
            }
            if (this.params != null) {
                // Each parameter becomes its own length-delimited entry under field 2; 9 and 9 are
                // the string type codes for key and value.
                InternalNano.serializeMapField(output, this.params, 2, 9, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same empty-string test as writeTo; the two must agree or the size will be wrong.
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
            }
            if (this.params != null) {
                size += InternalNano.computeMapFieldSize(this.params, 2, 9, 9);
            }
            return size;
        }

        @Override
        public TextMessage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Used only when the first parameter entry must create the map.
            MapFactories.MapFactory MAP_FACTORY = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 is field 1, length-delimited; a repeated body field keeps only the
                        // last value.
                        this.message = input.readString();
                        break;
                    }
                    case 18: {
                        // 18 is field 2, length-delimited; entries accumulate into params across
                        // records, with inner key and value tags 10 and 18.
                        this.params = InternalNano.mergeMapEntry(input, this.params, MAP_FACTORY, 9, 9, null, 10, 18);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a new TextMessage.
         */
        public static TextMessage parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TextMessage(), data);
        }

        public static TextMessage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Decodes from the current stream position into a new TextMessage.
            return new TextMessage().mergeFrom(input);
        }
    }

    /**
     * Five int32 counters stored under fields 1 to 5 in declaration order.
     */
    public static final class TopicStat extends MessageNano {
        private static volatile TopicStat[] _emptyArray;
        public int visitNum;
        public int onlineNum;
        public int totalNum;
        public int msgNum;
        public int digNum;

        public static TopicStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TopicStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TopicStat() {
            clear();
        }

        /**
         * Zeroes all five counters, which is also the state where nothing is written.
         */
        public TopicStat clear() {
            visitNum = 0;
            onlineNum = 0;
            totalNum = 0;
            msgNum = 0;
            digNum = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each counter is written only when non-zero, so a stat of all zeros encodes to no
            // bytes from this class.
            if (this.visitNum != 0) {
                output.writeInt32(1, this.visitNum);
            }
            if (this.onlineNum != 0) {
                output.writeInt32(2, this.onlineNum);
            }
            if (this.totalNum != 0) {
                output.writeInt32(3, this.totalNum);
            }
            if (this.msgNum != 0) {
                output.writeInt32(4, this.msgNum);
            }
            if (this.digNum != 0) {
                output.writeInt32(5, this.digNum);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Worked number: a negative int32 is sign-extended to a ten-byte varint, so visitNum
            // -1 adds 11 bytes (one tag byte plus ten).
            if (this.visitNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.visitNum);
            }
            if (this.onlineNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.onlineNum);
            }
            if (this.totalNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.totalNum);
            }
            if (this.msgNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.msgNum);
            }
            if (this.digNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.digNum);
            }
            return size;
        }

        @Override
        public TopicStat mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // No map field, so unlike the classes above this reader needs no map factory.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tags 8, 16, 24, 32 and 40 are fields 1 to 5, each varint (field << 3).
                    case 8: {
                        this.visitNum = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.onlineNum = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.totalNum = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.msgNum = input.readInt32();
                        break;
                    }
                    // 40 is field 5 (5 << 3 | 0); the last occurrence of each counter wins.
                    case 40: {
                        this.digNum = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a new TopicStat.
         */
        public static TopicStat parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TopicStat(), data);
        }

        public static TopicStat parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Decodes from the current stream position into a new TopicStat.
            return new TopicStat().mergeFrom(input);
        }
    }

    /**
     * Holds a repeated list of User records under field 1.
     */
    public static final class TopicUser extends MessageNano {
        private static volatile TopicUser[] _emptyArray;
        /**
         * Never null after clear(); it starts as the shared empty array and is replaced, not
         * modified, when records are read.
         */
        public User[] user;

        public static TopicUser[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TopicUser[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TopicUser() {
            clear();
        }

        /**
         * Points back to the shared zero-length array instead of allocating a new one.
         */
        public TopicUser clear() {
            user = User.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null array slots are skipped, so a list with null entries reads back shorter,
            // without the holes.
            if (this.user != null && this.user.length > 0) {
                for (int i = 0; i < this.user.length; i++) {
                    User element = this.user[i];
                    if (element != null) {
                        // Each user is a separate length-delimited record tagged field 1, not a
                        // packed list.
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo's skip rules exactly; each user's size includes its tag and length
            // prefix.
            if (this.user != null && this.user.length > 0) {
                for (int i = 0; i < this.user.length; i++) {
                    User element = this.user[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public TopicUser mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Unlike the scalar fields, repeated users are appended, so merging twice concatenates
            // the lists.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts the consecutive records tagged 10 starting at the current one,
                        // then rewinds the input, so every element of a run is allocated in one
                        // step.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Existing elements are kept and new ones go after them.
                        int i = this.user == null ? 0 : this.user.length;
                        // Worked number: with 2 users held and a run of 3 records, the new array
                        // has 5 slots and filling starts at index 2.
                        User[] newArray = new User[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.user, 0, newArray, 0, i);
                        }
                        // Continuing the example, indices 2 and 3 are read here, each followed by
                        // consuming the next record's tag, which the count above showed to be 10.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new User();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new User();
                        // The last element, index 4 in the example, is read without consuming a
                        // tag, so the outer loop's readTag sees whatever field follows the run.
                        input.readMessage(newArray[i]);
                        // Swapping in a new array leaves the shared empty array, and any array a
                        // caller held before, unchanged.
                        this.user = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a new TopicUser.
         */
        public static TopicUser parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TopicUser(), data);
        }

        public static TopicUser parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Decodes from the current stream position into a new TopicUser.
            return new TopicUser().mergeFrom(input);
        }

        /**
         * One user entry: string id (field 1), string nickname (field 2) and an int64 time (field
         * 3).
         */
        public static final class User extends MessageNano {
            private static volatile User[] _emptyArray;
            public String userId;
            public String nick;
            public long addTime;

            public static User[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new User[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public User() {
                clear();
            }

            /**
             * Strings reset to "" because writeTo calls equals on them; a null would fail there.
             */
            public User clear() {
                userId = "";
                nick = "";
                addTime = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
                // Empty strings and a zero time are defaults and are left out of the output.
                if (!this.userId.equals("")) {
                    output.writeString(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    output.writeString(2, this.nick);
                }
                // Only a non-zero time is written, as an int64 varint under field 3.
                if (this.addTime != 0L) {
                    output.writeInt64(3, this.addTime);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Same tests as writeTo so the length prefix written by the enclosing TopicUser is
                // correct.
                if (!this.userId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
                }
                if (this.addTime != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(3, this.addTime);
                }
                return size;
            }

            @Override
            public User mergeFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                // Reads the user's own fields until its length-limited input ends, which readTag
                // reports as 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tags 10 and 18 are fields 1 and 2, length-delimited strings; 24 is field
                        // 3 as a varint.
                        case 10: {
                            this.userId = input.readString();
                            break;
                        }
                        case 18: {
                            this.nick = input.readString();
                            break;
                        }
                        case 24: {
                            this.addTime = input.readInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Decodes a whole byte array into a new User.
             */
            public static User parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new User(), data);
            }

            public static User parseFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                // Decodes from the current stream position into a new User.
                return new User().mergeFrom(input);
            }
        }
    }

    /**
     * Pull batch: an int64 offset (field 1), two int32 values (fields 2 and 3) and repeated
     * PullMsg records (field 4).
     */
    public static final class PullMsgInfo extends MessageNano {
        private static volatile PullMsgInfo[] _emptyArray;
        public long offset;
        public int role;
        public int period;
        /**
         * Starts as the shared empty array after clear(); decoding replaces it with a longer
         * array.
         */
        public PullMsg[] pullMsg;

        public static PullMsgInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PullMsgInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PullMsgInfo() {
            clear();
        }

        /**
         * Resets the scalars to zero and the list to the shared empty array, so nothing is written
         * for a cleared batch.
         */
        public PullMsgInfo clear() {
            offset = 0L;
            role = 0;
            period = 0;
            pullMsg = PullMsg.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.offset != 0L) {
                output.writeInt64(1, this.offset);
            }
            if (this.role != 0) {
                output.writeInt32(2, this.role);
            }
            if (this.period != 0) {
                output.writeInt32(3, this.period);
            }
            // Null slots are skipped and each non-null element is its own length-delimited record
            // under field 4.
            if (this.pullMsg != null && this.pullMsg.length > 0) {
                for (int i = 0; i < this.pullMsg.length; i++) {
                    PullMsg element = this.pullMsg[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.offset != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
            }
            if (this.role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.role);
            }
            if (this.period != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.period);
            }
            // Must skip exactly the elements writeTo skips, or the computed size and the written
            // bytes disagree.
            if (this.pullMsg != null && this.pullMsg.length > 0) {
                for (int i = 0; i < this.pullMsg.length; i++) {
                    PullMsg element = this.pullMsg[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public PullMsgInfo mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Scalars are overwritten by later occurrences, while field 4 records append to the
            // list.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 8, 16 and 24 are fields 1 to 3 as varints; offset is read as 64-bit, role
                    // and period as 32-bit.
                    case 8: {
                        this.offset = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.role = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.period = input.readInt32();
                        break;
                    }
                    case 34: {
                        // 34 is field 4, length-delimited (4 << 3 | 2); the run of consecutive
                        // records is counted first and the input rewound.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.pullMsg == null ? 0 : this.pullMsg.length;
                        // Old elements are copied to the front; with none held and a run of 2, the
                        // array has 2 slots and filling starts at 0.
                        PullMsg[] newArray = new PullMsg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.pullMsg, 0, newArray, 0, i);
                        }
                        // Every element but the last also consumes the next record's tag, known
                        // from the count to be 34.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PullMsg();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new PullMsg();
                        // The last element leaves the following tag unread for the outer loop.
                        input.readMessage(newArray[i]);
                        this.pullMsg = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a new PullMsgInfo.
         */
        public static PullMsgInfo parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PullMsgInfo(), data);
        }

        public static PullMsgInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Decodes from the current stream position into a new PullMsgInfo.
            return new PullMsgInfo().mergeFrom(input);
        }

        /**
         * One pulled entry: an int64 offset (field 1) and an opaque byte payload (field 2) that
         * this class does not decode further.
         */
        public static final class PullMsg extends MessageNano {
            /**
             * Backs emptyArray, which PullMsgInfo.clear() uses as its default list.
             */
            private static volatile PullMsg[] _emptyArray;
            public long offset;
            public byte[] messages;

            public static PullMsg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PullMsg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PullMsg() {
                clear();
            }

            public PullMsg clear() {
                offset = 0L;
                // The payload defaults to the library's shared zero-length array rather than null.
                messages = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
                if (this.offset != 0L) {
                    output.writeInt64(1, this.offset);
                }
                // Compares contents, not identity, so any zero-length payload counts as empty and
                // is not written.
                if (!Arrays.equals(this.messages, WireFormatNano.EMPTY_BYTES)) {
                    output.writeBytes(2, this.messages);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.offset != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
                }
                if (!Arrays.equals(this.messages, WireFormatNano.EMPTY_BYTES)) {
                    // Same content test as writeTo; a non-empty payload adds its tag, length
                    // prefix and bytes.
                    size += CodedOutputByteBufferNano.computeBytesSize(2, this.messages);
                }
                return size;
            }

            @Override
            public PullMsg mergeFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            // 8 is field 1 as a varint, read as 64-bit.
                            this.offset = input.readInt64();
                            break;
                        }
                        case 18: {
                            // 18 is field 2, length-delimited; the bytes read replace any earlier
                            // payload rather than joining it.
                            this.messages = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public static PullMsg parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                // Decodes a whole byte array into a new PullMsg.
                return MessageNano.mergeFrom(new PullMsg(), data);
            }

            public static PullMsg parseFrom(
                    CodedInputByteBufferNano input) throws java.io.IOException {
                // Decodes from the current stream position into a new PullMsg.
                return new PullMsg().mergeFrom(input);
            }
        }
    }
}
