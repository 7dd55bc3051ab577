/*
 * Hands out image URLs picked at random from a fixed list, steering each pick away from positions
 * this instance has already returned. The constructor fills the list once. getRandomUrl asks
 * nextUniqueIndex for a position, which draws candidates from nextRandomIndex and records each
 * result in a set of used positions so later draws can skip it. Within this class, that set is the
 * only state that changes after construction, and it is read and written only while holding the
 * instance lock. Once every position has been handed out, no free one is left to find, so the
 * retry loop runs to its limit and picks repeat from then on.
 */
package com.taobao.auction.model.demo;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DemoPicHelper {

    /**
     * Pool that every pick comes from. This class fills it in the constructor and only reads it
     * afterwards, so its size is the bound for every random draw. Positions stored in usedIndexes
     * refer to places in this list, so reordering or removing entries would make recorded
     * positions point at different URLs.
     */
    List<String> pictureUrls = new ArrayList<String>();
    /**
     * One generator per instance, created with Random's no-argument constructor, so the sequence
     * of picks differs from run to run and cannot be replayed.
     */
    Random random = new Random();
    /**
     * Positions already returned by nextUniqueIndex. Values always lie in 0 to size minus one, so
     * the set holds at most one entry per list position. Nothing in this class clears it, so it
     * only grows over the instance's life. HashSet is not thread-safe, which is why every access
     * in this class sits inside the synchronized block.
     */
    Set<Integer> usedIndexes = new HashSet<Integer>();

    /**
     * Loads the pool in a fixed order; that order decides which URL each recorded position in
     * usedIndexes stands for. Because it always adds entries, the list is non-empty before any
     * pick can run, which keeps the nextInt bound above zero.
     */
    public DemoPicHelper() {
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/1798453353/TB1SPUgIFXXXXbmXFXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/1798453353/TB1nNZuIFXXXXXjXXXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/1798453353/TB16JEgIFXXXXb3XFXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/1798453353/TB1NSP7IFXXXXXXapXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/1798453353/TB1TE.eIpXXXXa9XVXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/1798453353/TB1Yqf.IpXXXXX3aXXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/1798453353/TB1dZ7yIpXXXXblXXXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/1798453353/TB1dZ7yIpXXXXblXXXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/1798453353/TB1BfshIpXXXXcqXFXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/1798453353/TB1uJ3xIpXXXXbNXXXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/1798453353/TB1lI3jIpXXXXbjXFXXXXXXXXXX_!!1798453353-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/669539593/TB1A9AhIFXXXXaiXFXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/669539593/TB1Ug3kIFXXXXcBXpXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/669539593/TB1Cq8xIpXXXXbDaXXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/669539593/TB1AaYeHVXXXXXUXXXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/669539593/TB15MYXHVXXXXcRXXXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/669539593/TB1LmpCGpXXXXaRaXXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/669539593/TB1A5zcHVXXXXX1XXXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/669539593/TB1iKVdGVXXXXbpXpXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/669539593/TB1YKP3GpXXXXXaapXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/669539593/TB1Bp5lGpXXXXXEaFXXXXXXXXXX_!!669539593-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB1NAOUIVXXXXX8XpXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1q.GrIVXXXXcAapXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1NFerIVXXXXasaFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB1L2lSIVXXXXabaXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB19fQ6IFXXXXblXVXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB1JDc5IFXXXXceXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1UW34IFXXXXc3XVXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1NxA4IFXXXXbPXVXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB1GyXlIpXXXXcDaXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB1r8eiIVXXXXbvapXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/482498316/TB1oMqSIVXXXXXZXXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB15AOcIVXXXXaVXXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB1XesEIpXXXXcqXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1yUoHIpXXXXXGXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB14QoGIFXXXXc1aXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1_HgGIpXXXXaBXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB126ZJIpXXXXcRXpXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/482498316/TB1WewRIpXXXXcFXXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1qCcVIpXXXXalXXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB12xMHIpXXXXaDXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/T18xiKFOVaXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB1S2ESIpXXXXcCXXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB1yooMIpXXXXa.XpXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB1kDALIpXXXXa5XpXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/TB1XBQFIpXXXXaHXFXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/482498316/TB11ZsOFFXXXXbOapXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/482498316/TB1i1U2FFXXXXX0XXXXXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/482498316/T19s5JFGXbXXXXXXXX_!!482498316-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/27379111/TB1ksaYGFXXXXXCXVXXXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/27379111/T1QP8kFPhaXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/27379111/TB1xINiFVXXXXc7XXXXXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/27379111/T1DfcpFTFaXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/27379111/T1MgUAFv0bXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/27379111/TB1.XhgFVXXXXXHXVXXXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/19111033059518184/T1IWVNFCdmXXXXXXXX_!!27379111-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1ABJ3IVXXXXa6apXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB1qWSwIVXXXXXqXpXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB1tCaiIVXXXXahXVXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/751217276/TB1Z2d3IVXXXXagapXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/17276034600308103/T1fTekXq4dXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB131qkHpXXXXXEXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/751217276/TB1J4MWHpXXXXbWXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/751217276/TB1RUgVHpXXXXcHXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB146ifHpXXXXb2XVXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1nj9DHXXXXXctaXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB1BEynHpXXXXbZXXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB13YeoHpXXXXaHXXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB18umhHpXXXXXWXVXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1nVIGHFXXXXaAXpXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/751217276/TB1DnoRHpXXXXbYXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1JnZSHpXXXXXWXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1sugUHpXXXXaVXpXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB1n64cHFXXXXakXFXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB1rITxHXXXXXb3aXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1AFwYGVXXXXb.aXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB1VMxtHpXXXXbmaXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB1N_epHpXXXXXtXVXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/751217276/TB1VMOmHpXXXXaKaXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/751217276/TB16K4UHpXXXXcoXVXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/751217276/TB1n6AjGFXXXXXzaXXXXXXXXXXX_!!751217276-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/646632716/TB10vg.IFXXXXXbaFXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/646632716/TB1PQlyIVXXXXXAapXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/646632716/TB15jduIVXXXXbHapXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/646632716/TB1Qa4KIVXXXXb8XVXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/646632716/TB1GPg.FFXXXXa0XXXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/646632716/TB1YZc.FFXXXXbgXXXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/646632716/TB1_Ho_FFXXXXahXFXXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/12716031561301899/T1BQcvFc8dXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/12716029661303396/T1TpP1FfNXXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/12716025842231625/T1CiGZXERcXXXXXXXX_!!646632716-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/443543867/TB1KialIVXXXXaMapXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/443543867/TB1x0UDIFXXXXc8XFXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/443543867/TB1m1yiIpXXXXXBapXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/443543867/TB1ZV1UIpXXXXbxapXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/443543867/TB1suRNIpXXXXXmaXXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/443543867/TB1257sIFXXXXX8XFXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/443543867/TB1.IABIFXXXXbAXXXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/443543867/TB1eygwIFXXXXbfXVXXXXXXXXXX_!!443543867-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/765244131/TB1E276IpXXXXcmXpXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB19fCOIVXXXXbpXXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1nBqpIFXXXXbFXVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1QDKHIFXXXXb7XXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1pdKrIFXXXXXQXVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1HnhSHVXXXXa_XFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1uis2IpXXXXbUXFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1q38qHFXXXXb7XFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1ZK8dHFXXXXcoXXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1HkZ3HpXXXXX4XFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB15F3dHpXXXXXcXFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/765244131/TB14qBpHpXXXXXlaFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/765244131/TB1.KgaHpXXXXXwXVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1S4ogHpXXXXbEXXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/765244131/TB1v2.wHpXXXXc9XXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1BGKPGVXXXXcTaXXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1rc4iGpXXXXcEXFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/765244131/TB16wGeGXXXXXaGXFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/765244131/TB1Zvp6FVXXXXbHXpXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB19H06FVXXXXauXFXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/765244131/TB1ae04FVXXXXXVXVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/765244131/TB1y384FVXXXXa0XVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/765244131/TB1Bqd4FVXXXXaaXVXXXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/14131027243958298/T1QxWCFfXeXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/14131026804197071/T1QJGmFbxdXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/14131020121633315/T14tpCXv0bXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/14131030040932007/T1FPENXahfXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/14131019064461495/T19osJXmxeXXXXXXXX_!!765244131-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/122392382/TB1_rMjIFXXXXapXVXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/122392382/TB1gEcyIFXXXXb5XXXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i2/122392382/TB1i4hjIVXXXXbWXFXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/122392382/TB1VypJIVXXXXbDXpXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i4/122392382/TB1joVaIVXXXXbwaXXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/122392382/TB1gepyIVXXXXbYXFXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i3/122392382/TB1KppLIVXXXXa.XpXXXXXXXXXX_!!122392382-0-tstar.jpg");
        pictureUrls.add("https://img.alicdn.com/imgextra/i1/122392382/TB1aDlpIVXXXXXfaXXXXXXXXXXX_!!122392382-0-tstar.jpg");
    }

    /**
     * Draws a position uniformly from 0 inclusive to the list size exclusive; with a size of 4 the
     * result is 0, 1, 2 or 3. Random.nextInt throws IllegalArgumentException for a bound of zero
     * or less, which the constructor's filling of the list rules out here. No check against
     * usedIndexes happens at this level; the caller does it.
     */
    private int nextRandomIndex() {
        return random.nextInt(pictureUrls.size());
    }

    // Retries up to 999 times to avoid an index that was already handed out.
    private int nextUniqueIndex() {
        // Locks on the instance so that checking usedIndexes and later adding to it happen as one
        // step. Without the lock, two threads could both see the same position as free and both
        // return it, or modify the HashSet at the same time and damage its internal state.
        synchronized (this) {
            // The first draw happens before the loop, so a position that is free on the first try
            // costs exactly one draw and no retries.
            int index = nextRandomIndex();
            int i = 0;
            // Stops on the first position not yet used, or once i reaches 999, so a single call
            // makes at most 1000 draws. Worked case with 3 URLs: after three calls that returned
            // 0, 1 and 2, every draw of the fourth call is already used. That call runs all 999
            // retries and leaves with whatever position its last draw produced. Near the end of a
            // long list a free position can also be missed by chance, since the retries are random
            // rather than a scan.
            while (usedIndexes.contains(index) && i < 999) {
                index = nextRandomIndex();
                i++;
            }
            // Records the result even when the loop gave up. In that case the position is already
            // present and the set does not change, so its size never exceeds the list's size. When
            // the loop did find a fresh position, adding it here is what keeps later calls from
            // returning it again.
            usedIndexes.add(index);
            // Returned while still under the lock. The caller then reads the list outside the
            // lock, which touches only pictureUrls, and this class does not modify that list after
            // construction.
            return index;
        }
    }

    /**
     * Maps the chosen position to its URL. On a new instance, successive calls return different
     * positions as long as each call's retries land on a free one. Once the list is exhausted, the
     * same URLs come back. A new DemoPicHelper starts over with an empty used set and a freshly
     * filled pool.
     */
    public String getRandomUrl() {
        return pictureUrls.get(nextUniqueIndex());
    }

}
