/*
 * Stores and loads the input of a deferred execution as marshalled text. On write, an object is
 * marshalled with the OMM field marshaller and split into at most three pieces of up to 4000 bytes
 * each. The row is then stamped with node, time and status fields and handed to the deferred input
 * processor. On read, the stored pieces are joined, turned back into bytes and unmarshalled into
 * the requested class. The optional encoding is used both to decode marshalled bytes and to
 * re-encode the joined text, so a write and its read must use the same encoding.
 */
package bxm.deferred.sys.utils;

import bxm.common.util.StringUtils;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.DeferredInputInfo;
import bxm.deferred.data.IDeferredInputInfo;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.omm.marshaller.IBxmMarshaller;
import bxm.omm.marshaller.factory.BxmMarshallerFactory;
import bxm.omm.root.IOmmObject;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 지연시스템 입력정보 처리 Utility
 *
 */
public class DeferredInputUtils {

    /**
     * One marshaller, created when the class loads, shared by every method here.
     */
    private static IBxmMarshaller marshaller;

    static {
        marshaller = BxmMarshallerFactory.newInstance().getMarshaller(BxmMarshallerFactory.Marshaller.OMM_FLD);
    }

    /**
     * Olive 객체를 전문문자열 배열로 전환 : Input JAVA 객체를 Input Data로 만든다.
     *
     * @param fldOlive Olive 객체
     * @return
     */
    public static String[] marshallInputData(IOmmObject fldOlive) {
        return marshallInputData(fldOlive, null);
    }

    /**
     * Olive 객체를 전문문자열 배열로 전환 : Input JAVA 객체를 Input Data로 만든다.
     *
     * @param fldOlive Olive 객체
     * @param encoding providerString encoding
     * @return
     */
    public static String[] marshallInputData(IOmmObject fldOlive, String encoding) {
        String inputDatas[] = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Any failure while marshalling or splitting, including the over-length exception from
        // getMaxByteStringArray, is rethrown as a RuntimeException that carries the cause.
        try {
            marshaller.marshal(fldOlive, os);
            String marInputStr;
            // With no encoding, the bytes are decoded with the platform default charset.
            if (StringUtils.hasText(encoding)) {
                marInputStr = os.toString(encoding);
            } else {
                marInputStr = os.toString();
            }
            // Empty marshalled output leaves the result null rather than an empty array.
            if (StringUtils.hasText(marInputStr)) {
                // Three pieces of 4000 bytes each allow about 12000 bytes in all.
                inputDatas = getMaxByteStringArray(marInputStr, 4000, 3);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return inputDatas;
    }

    /**
     * 지연수행 데이터 객체를 추출한다.
     *
     * @param deferredExecIO  DeferredExecIO 전송 객체
     * @param offset          물리 Table Offset
     * @param fldOliveInClass Input OliveObject Class[FLD Class]
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, long offset, Class<?> fldOliveInClass) {
        return getDeferredInputInfo(deferredExecIO, offset, fldOliveInClass, null);
    }

    /**
     * 지연수행 데이터 객체를 추출한다.
     *
     * @param deferredExecIO  DeferredExecIO
     * @param offset          Offset
     * @param fldOliveInClass Class Type
     * @param encoding        Provider string encoding
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, long offset, Class<?> fldOliveInClass, String encoding) {
        DeferredInputInfo deferredInputInfo = null;
        // The processor loads the stored row for this execution and offset. A null result means
        // nothing was found and is returned unchanged.
        deferredInputInfo = DeferredContainer.getDeferredInputProcessor().getDeferredInputInfo(deferredExecIO, offset);
        if (deferredInputInfo != null) {
            StringBuilder sb = null;
            // The stored pieces are joined in order, 1 then 2 then 3, to rebuild the text that
            // marshallInputData split.
            if (StringUtils.hasText(deferredInputInfo.getInput1Data())) {
                sb = new StringBuilder();
                sb.append(deferredInputInfo.getInput1Data());
            }
            if (StringUtils.hasText(deferredInputInfo.getInput2Data())) {
                sb.append(deferredInputInfo.getInput2Data());
            }
            if (StringUtils.hasText(deferredInputInfo.getInput3Data())) {
                sb.append(deferredInputInfo.getInput3Data());
            }
            // With no stored text, nothing is unmarshalled and the result's input data stays
            // unset.
            if (sb != null) {
                try {
                    byte[] providerData;
                    if (StringUtils.hasText(encoding)) {
                        providerData = sb.toString().getBytes(encoding);
                    } else {
                        providerData = sb.toString().getBytes();
                    }
                    // Any failure from here on, including an unknown encoding name, is rethrown as
                    // a RuntimeException that carries the cause.
                    IOmmObject fldOlive = (IOmmObject) marshaller.unmarshal(fldOliveInClass, providerData);
                    deferredInputInfo.setInputData(fldOlive);
                } catch (Throwable e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }
        return deferredInputInfo;
    }

    /**
     * 해당 지연수행에 대한 입력정보를 조회. 상세 조회
     *
     * @param deferredExecIO
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO) {
        // The execution's procedure sequence serves as the offset, and null or zero is refused.
        // This overload passes no class to the unmarshaller.
        if (deferredExecIO.getProcSeq() != null && deferredExecIO.getProcSeq() != 0L) {
            return getDeferredInputInfo(deferredExecIO, deferredExecIO.getProcSeq(), null);
        } else {
            throw new RuntimeException("Log sequence number is null or 0.");
        }
    }

    /**
     * 해당 지연수행에 대한 입력정보를 조회.
     * JAVA 객체 Type을 입력받아 JAVA 객체도 처리, 상세 조회
     *
     * @param deferredExecIO  DeferredExecIO 전송객체
     * @param fldOliveInClass Input OliveObject Class[FLD Class]
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, Class<?> fldOliveInClass) {
        if (deferredExecIO.getProcSeq() != null && deferredExecIO.getProcSeq() != 0L) {
            return getDeferredInputInfo(deferredExecIO, deferredExecIO.getProcSeq(), fldOliveInClass);
        } else {
            throw new RuntimeException("Log sequence number is null or 0.");
        }
    }

    /**
     * 해당 지연수행에 대한 입력정보를 조회.
     * JAVA 객체 Type을 입력받아 JAVA 객체도 처리, 상세 조회
     *
     * @param deferredExecIO DeferredExecIO 전송객체
     * @param fldOliveInClass Input OliveObject Class[FLD Class]
     * @param encoding        Provider string encoding
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, Class<?> fldOliveInClass, String encoding) {
        if (deferredExecIO.getProcSeq() != null && deferredExecIO.getProcSeq() != 0L) {
            return getDeferredInputInfo(deferredExecIO, deferredExecIO.getProcSeq(), fldOliveInClass, encoding);
        } else {
            throw new RuntimeException("Log sequence number is null or 0.");
        }
    }

    /**
     * 해당 지연수행에 대한 입력정보를 조회. 상세 조회
     *
     * @param deferredExecIO
     * @param offset
     * @return
     */
    public static DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, long offset) {
        // Returns the row as loaded, without joining or unmarshalling the pieces.
        return DeferredContainer.getDeferredInputProcessor().getDeferredInputInfo(deferredExecIO, offset);
    }

    /**
     * 지연수행 Input 추가 : 지연수행에 대한 입력 데이터를 DATABASE에 등록한다.
     * JAVA 객체를 입력받아 문자열로 저장한다.
     * Max String Length에 따라 최고 3개의 입력 문자열 값으로 저장된다.
     *
     * @param deferredId   지연수행ID
     * @param guid         GUID(Global Unique ID)
     * @param bizDt        Biz Date
     * @param fldOliveObj 저장할 Input JAVA 객체
     * @return 입력정보 성공 건수
     */
    public static <T> int addDeferredInput(String deferredId, String guid, String bizDt, IOmmObject fldOliveObj) {
        return addDeferredInput(deferredId, guid, bizDt, fldOliveObj, null);
    }

    /**
     * 지연수행 Input 추가 : 지연수행에 대한 입력 데이터를 DATABASE에 등록한다.
     * JAVA 객체를 입력받아 문자열로 저장한다.
     * Max String Length에 따라 최고 3개의 입력 문자열 값으로 저장된다.
     *
     * @param deferredId   지연수행ID
     * @param guid         GUID(Global Unique ID)
     * @param bizDt        Biz Date
     * @param fldOliveObj 저장할 Input JAVA 객체
     * @param encoding     providerString encoding
     * @return 입력정보 성공 건수
     */
    public static <T> int addDeferredInput(String deferredId, String guid, String bizDt, IOmmObject fldOliveObj, String encoding) {
        // Only ID, GUID and business date are set here. The overload below fills in the status,
        // node and time fields.
        DeferredInputInfo deferredInputInfo = new DeferredInputInfo();
        deferredInputInfo.setDeferredId(deferredId);
        deferredInputInfo.setGuid(guid);
        deferredInputInfo.setBizDt(bizDt);
        return addDeferredInput(deferredInputInfo, fldOliveObj, encoding);
    }

    /**
     * 지연 수행 Input 추가 : 지연수행에 대한 입력 데이터를 DATABASE에 등록한다.
     * JAVA 객체를 입력받아 문자열로 저장한다.
     * Max String Length에 따라 최고 3개의 입력 문자열 값으로 저장된다.
     *
     * @param deferredInputInfo Input 데이터 객체(DeferredId, BizDt 필수)
     * @param fldOliveObj Input 데이터 JAVA 객체
     * @return 입력정보 성공건수
     */
    public static int addDeferredInput(IDeferredInputInfo deferredInputInfo, IOmmObject fldOliveObj) {
        return addDeferredInput(deferredInputInfo, fldOliveObj, null);
    }

    /**
     * 지연 수행 Input 추가 : 지연수행에 대한 입력 데이터를 DATABASE에 등록한다.
     * JAVA 객체를 입력받아 문자열로 저장한다.
     * Max String Length에 따라 최고 3개의 입력 문자열 값으로 저장된다.
     *
     * @param deferredInputInfo Input 데이터 객체(DeferredId, BizDt 필수)
     * @param fldOliveObj Input 데이터 JAVA 객체
     * @param encoding Provider string encoding
     * @return 입력정보 성공건수
     */
    public static int addDeferredInput(IDeferredInputInfo deferredInputInfo, IOmmObject fldOliveObj, String encoding) {
        int result = 0;
        Connection conn = null;
        // Deferred ID and business date must be non-empty. These checks run before any marshalling
        // is attempted.
        if (deferredInputInfo == null) {
            throw new RuntimeException("Deferred input object is null.");
        } else if (StringUtils.isEmpty(deferredInputInfo.getDeferredId())) {
            throw new RuntimeException("DeferredId is null or empty.");
        } else if (StringUtils.isEmpty(deferredInputInfo.getBizDt())) {
            throw new RuntimeException("Biz date is null or empty.");
        }

        try {
            String[] inputData = null;
            // A null object still stores a row, but with no input data.
            if (fldOliveObj != null) {
                inputData = marshallInputData(fldOliveObj, encoding);
            }
            // One Date supplies logging millis, system date and system time, so the three always
            // agree.
            Date sysDate = new Date();
            deferredInputInfo.setInputProcCd(InputProcCd.INPUT_PROC_CD_INCMPL);// 입력처리상태 : 미처리
            deferredInputInfo.setLinkSeq(deferredInputInfo.getLinkSeq());
            // New rows always start with log sequence 0.
            deferredInputInfo.setLogSeq(0L);
            deferredInputInfo.setLoggingMills(sysDate.getTime());
            deferredInputInfo.setNodeNm(DeferredUtils.getHostName());
            deferredInputInfo.setNodeNo(DeferredUtils.getDefaultNodeNo());
            deferredInputInfo.setSysDt(DeferredUtils.getInputDateStr(sysDate));
            deferredInputInfo.setSysTime(DeferredUtils.getInputTimeStr(sysDate));

            // 거래일자가 없는 경우 입력일자를 거래일자로 셋팅한다.
            if (StringUtils.isEmpty(deferredInputInfo.getTrxDt())) {
                deferredInputInfo.setTrxDt(deferredInputInfo.getSysDt());
            }

            // Pieces fill input 1, 2 and 3 in order. For example, a 9000-byte text becomes 4000,
            // 4000 and 1000 bytes. The splitter never returns more than three pieces.
            if (inputData != null && inputData.length > 0) {
                int ix = 0;
                for (String data : inputData) {
                    if (ix == 0) {
                        deferredInputInfo.setInput1Data(data);
                    } else if (ix == 1) {
                        deferredInputInfo.setInput2Data(data);
                    } else if (ix == 2) {
                        deferredInputInfo.setInput3Data(data);
                    }
                    ix++;
                }
            }
            // The processor's success count is returned to the caller.
            result = DeferredContainer.getDeferredInputProcessor().addDeferredInputInfo(deferredInputInfo, true);
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            DeferredUtils.closeDbConn(conn, null, null);
        }
        return result;
    }

    /**
     * 지연수행 입력정보 처리완료 UPDATE
     *
     * @param deferredExecIO DeferredExecIO 객체 전송
     * @return 처리 성공건수
     */
    public static int modifyDeferredInputCmpl(DeferredExecIO deferredExecIO) {
        // The procedure sequence is unboxed into the long offset, so it must not be null here.
        return modifyDeferredInputCmpl(deferredExecIO.getDeferredId(), deferredExecIO.getProcSeq(), deferredExecIO.getBizDt());
    }

    /**
     * 지연수행 입력정보 처리완료 UPDATE
     *
     * @param deferredId 지연수행 ID
     * @param offset     해당 Input Data Offset - 물리 인덱스
     * @param bizDt      Biz Date
     * @return 처리 성공건수
     */
    public static int modifyDeferredInputCmpl(String deferredId, long offset, String bizDt) {
        int result = 0;
        Connection conn = null;
        try {
            // Marks the input row for this ID, offset and business date as completed, and returns
            // the count reported by the DB processor.
            result = DeferredContainer.getDeferredDBProcessor().modityDeferredInputProcCmpl(deferredId, offset, bizDt, true);
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            DeferredUtils.closeDbConn(conn, null, null);
        }
        return result;
    }

    /**
     * 지연수행 입력정보 오류처리 UPDATE
     *
     * @param deferredExecIO DeferredExecIO 전송 객체
     * @return 처리 성공건수
     */
    public static int modifyDeferredInputError(DeferredExecIO deferredExecIO) {
        return modifyDeferredInputError(deferredExecIO.getDeferredId(), deferredExecIO.getProcSeq(), deferredExecIO.getBizDt());
    }

    /**
     * 지연수행 입력정보 오류처리 UPDATE
     *
     * @param deferredId 지연수행 ID
     * @param offset     해당 Input Data Offset - 물리 인덱스
     * @param bizDt      Biz Date
     * @return 처리 성공건수
     */
    public static int modifyDeferredInputError(String deferredId, long offset, String bizDt) {
        int result = 0;
        Connection conn = null;
        try {
            // Marks the same kind of row as failed instead of completed.
            result = DeferredContainer.getDeferredDBProcessor().modityDeferredInputProcError(deferredId, offset, bizDt, true);
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            DeferredUtils.closeDbConn(conn, null, null);
        }
        return result;
    }

    /**
     * 문자열 분할 처리
     *
     * @param str
     * @param maxLen
     * @param maxArrays
     * @return
     */
    private static String[] getMaxByteStringArray(String str, int maxLen, int maxArrays) {
        // Splits by encoded byte length rather than by character count, so a multi-byte character
        // is never cut in half. Bytes are counted with the platform default charset.
        StringBuilder sb = new StringBuilder();
        List<String> strList = new ArrayList();
        int curLen = 0;
        String curChar;
        for (int i = 0; i < str.length(); i++) {
            curChar = str.substring(i, i + 1);
            curLen += curChar.getBytes().length;
            // When this character would push the piece over maxLen, the piece is closed. The i--
            // makes the loop see the same character again as the first of a new piece.
            if (curLen > maxLen) {
                // With maxArrays 3, a piece may be closed only while fewer than two are stored,
                // which makes the third piece the last one. A further overflow throws; -1 means no
                // limit. For example, 12000 single-byte characters give three pieces of 4000, and
                // one more character throws.
                if (maxArrays == -1 || strList.size() <= (maxArrays - 2)) {
                    strList.add(sb.toString());
                    sb = new StringBuilder();
                    curLen = 0;
                    i--;
                } else {
                    if (i == str.length()) {
                        break;
                    }
                    throw new RuntimeException("Input data length is over 12000. ");
                }
            } else {
                sb.append(curChar);
            }
        }
        // The last piece is always added, so the result has at least one element, even for an
        // empty string.
        strList.add(sb.toString());

        String[] strArr = new String[strList.size()];
        for (int i = 0; i < strList.size(); i++) {
            strArr[i] = strList.get(i);
        }

        return strArr;
    }
}
