/*
 * Turns one array of WebRTC stats reports into a single NBMStatsReport. The report holds one audio
 * media record, one video media record and one transport record. The one static method walks the
 * array once and sorts each report by its type. The active candidate pair supplies addresses,
 * protocol, byte counts and round-trip time; the bandwidth report supplies the bitrates; and ssrc
 * reports that have moved bytes supply the audio or video record. Fields are overwritten as
 * reports arrive, so when several reports of one kind match, the last one in the array wins for
 * each field it carries.
 */
package com.sohu.jch.rloudsdk.kurentoroomclient;

import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport.NBMStatsMedia;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport.NBMStatsTransport;

import org.webrtc.StatsReport;

/**
 * Stateless holder for the parser; nothing is kept between calls.
 */
public class NBMParseReport {

    /**
     * Byte counters are read as long, the other numeric stats through Integer.valueOf, so a
     * non-integer or out-of-range string throws NumberFormatException and the whole parse fails.
     * A null array throws NullPointerException; an empty array yields a report with empty media
     * and transport objects.
     */
    public static NBMStatsReport parsReport(StatsReport[] results) {
        // The three records are created up front and always attached at the end, so a record with
        // no matching report still comes back non-null, just with nothing set.
        NBMStatsReport report = new NBMStatsReport();
        NBMStatsMedia audioMedia = new NBMStatsMedia();
        NBMStatsMedia videoMedia = new NBMStatsMedia();
        NBMStatsTransport transport = new NBMStatsTransport();
        for (StatsReport report1 : results) {
            //是否是transport
            if ("googCandidatePair".equals(report1.type)) {
                // A candidate pair is copied only when its googActiveConnection value reads "true"
                // in any letter case; other pairs are skipped so the transport describes the
                // connection in use.
                boolean activeTransport = false;
                for (StatsReport.Value value : report1.values) {
                    if ("googActiveConnection".equals(value.name)) {
                        if (value.value.equalsIgnoreCase("true")) {
                            activeTransport = true;
                            break;
                        }
                    }
                }
                // This second pass over the same values is needed because the flag must be known
                // before copying, and googActiveConnection may come after the address fields in
                // the list.
                if (activeTransport) {
                    for (StatsReport.Value value : report1.values) {
                        switch (value.name) {
                            case "googLocalAddress":
                                transport.setLocalAddress(value.value);
                                break;
                            case "googRemoteAddress":
                                transport.setRemoteAddress(value.value);
                                break;
                            case "googTransportType":
                                transport.setProtocol(value.value);
                                break;
                            case "bytesSent":
                                transport.setBytesSent(Long.valueOf(value.value));
                                break;
                            case "bytesReceived":
                                transport.setBytesReceived(Long.valueOf(value.value));
                                break;
                            case "googRtt":
                                transport.setRTT(Integer.valueOf(value.value));
                                break;
                        }
                    }


                }
                //带宽
            } else if ("VideoBwe".equals(report1.type)) {
                // googAvailableSendBandwidth and googAvailableReceiveBandwidth are stored in
                // separate send and receive fields.
                for (StatsReport.Value value : report1.values) {
                    // Several bandwidth reports in one array overwrite each other field by field;
                    // value names not listed here are ignored.
                    switch (value.name) {
                        case "googAvailableSendBandwidth":
                            transport.setAvailableSendBitrate(Integer.valueOf(value.value));
                            break;
                        case "googTransmitBitrate":
                            transport.setTransmitBitrate(Integer.valueOf(value.value));
                            break;
                        case "googAvailableReceiveBandwidth":
                            transport.setAvailableRecvBitrate(Integer.valueOf(value.value));
                            break;
                    }
                }
            } else if ("ssrc".equals(report1.type)) {
                // An ssrc report with no mediaType value keeps isAudio true and is filed as audio;
                // isCurrent stays false unless a byte counter turns out positive.
                boolean isCurrent = false;
                boolean isAudio = true;
                for (StatsReport.Value value : report1.values) {
                    switch (value.name) {
                        case "mediaType":
                            // "audio".endsWith(v) holds for v = "audio", so a mediaType of "video"
                            // sets isAudio false and the report goes to the video record.
                            isAudio = "audio".endsWith(value.value);
                            break;
                        case "bytesSent":
                            // Either direction counts: a stream with bytesSent 1200 and
                            // bytesReceived 0 is current, while one with both counters at 0 is
                            // skipped entirely.
                            if (Long.parseLong(value.value) > 0) {
                                isCurrent = true;
                            }
                            break;
                        case "bytesReceived":
                            if (Long.parseLong(value.value) > 0) {
                                isCurrent = true;
                            }
                            break;
                    }
                }
                if (isCurrent) {
                    // If two current reports share a kind, for example two video ssrcs, the later
                    // one's values replace the earlier one's field by field.
                    NBMStatsMedia media = isAudio ? audioMedia : videoMedia;
                    for (StatsReport.Value value : report1.values) {
                        switch (value.name) {
                            case "googCodecName":
                                media.setCodec(value.value);
                                break;
                            case "ssrc":
                                media.setSsrc(Long.valueOf(value.value));
                                break;
                            case "packetsLost":
                                media.setPacketsLost(Integer.valueOf(value.value));
                                break;
                            case "bytesSent":
                                media.setBytesSent(Long.valueOf(value.value));
                                break;
                            case "framesEncoded":
                                media.setFramesEncoded(Integer.valueOf(value.value));
                                break;
                            case "googFrameRateSent":
                            // Sent and received names share a setter, so the record shows the
                            // frame rate for whichever direction its report carries; width and
                            // height below work the same way.
                            case "googFrameRateReceived":
                                media.setFrameRate(Integer.valueOf(value.value));
                                break;
                            case "googFrameWidthSent":
                            case "googFrameWidthReceived":
                                media.setWidth(Integer.valueOf(value.value));
                                break;
                            case "googFrameHeightSent":
                            case "googFrameHeightReceived":
                                media.setHeight(Integer.valueOf(value.value));
                                break;
                            case "googNacksReceived":
                                media.setNacks(Integer.valueOf(value.value));
                                break;
                            case "googPlisReceived":
                                media.setPlis(Integer.valueOf(value.value));
                                break;
                            case "googFirsReceived":
                                media.setFirs(Integer.valueOf(value.value));
                                break;
                            case "googCurrentDelayMs":
                                media.setDelay(Integer.valueOf(value.value));
                                break;
                        }
                    }
                }
            }
        }
        report.setAudio(audioMedia);
        report.setVideo(videoMedia);
        report.setTransport(transport);
        return report;
    }
}
