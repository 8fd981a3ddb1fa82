/*
 * Checks InetUtil against a picture of this machine that the test builds itself from
 * NetworkInterface: each up interface in index order, with its non-loopback IPv4 addresses.
 * Because the machine varies, expected values are derived from that picture, and branches cover a
 * machine with no such address. The last test checks that processNetworkEnvironment stores the
 * addresses a filter chooses in the environment's systemEnvironment source.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.StandardEnvironment;

class InetUtilTest {

    /**
     * The property name under which processNetworkEnvironment stores the chosen addresses.
     */
    private static final String KEY = "spring.cloud.inetutils.preferredNetworks";

    /** the up interfaces of this machine by index, with their IPv4 addresses other than loopback */
    private static Map<String, List<String>> machine() throws SocketException {
        Map<String, List<String>> ret = new LinkedHashMap<>();
        List<NetworkInterface> nics = Collections.list(NetworkInterface.getNetworkInterfaces());
        // Sorting by index fixes the order that the flat address list in the first test is
        // compared against.
        nics.sort(Comparator.comparing(NetworkInterface::getIndex));
        for (NetworkInterface ni : nics) {
            if (ni.isUp()) {
                // An up interface is kept even when it has no such address, for example the
                // loopback one, and then maps to an empty list.
                ret.put(ni.getName(), Collections.list(ni.getInetAddresses()).stream()
                        .filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress())
                        .map(InetAddress::getHostAddress).collect(Collectors.toList()));
            }
        }
        return ret;
    }

    /**
     * Returns a sorted copy, for comparing results whose order the tests don't pin.
     */
    private static List<String> sorted(List<String> l) {
        List<String> ret = new ArrayList<>(l);
        Collections.sort(ret);
        return ret;
    }

    /** an up interface that has an address, or any up interface */
    private static String someInterface(Map<String, List<String>> machine) {
        // With no interface up, iterator().next() throws, so these tests need at least one up
        // interface.
        return machine.entrySet().stream().filter(e -> !e.getValue().isEmpty()).map(Map.Entry::getKey)
                .findFirst().orElse(machine.keySet().iterator().next());
    }

    private static List<String> addressesOfInterfacesNamedLike(Map<String, List<String>> machine, String part) {
        List<String> ret = new ArrayList<>();
        machine.forEach((n, a) -> {
            // Names match by case-insensitive substring, so eth0 would also pick up an interface
            // called veth0.
            if (n.toLowerCase().contains(part.toLowerCase())) {
                ret.addAll(a);
            }
        });
        return sorted(ret);
    }

    @Test
    void findsNonLoopbackAddressesAndInterfaces() throws SocketException {
        Map<String, List<String>> machine = machine();
        List<String> all = machine.values().stream().flatMap(List::stream).collect(Collectors.toList());
        List<InetAddress> found = InetUtil.findNonLoopbackAddress();
        if (all.isEmpty()) {
            // When the machine has no such address, the method returns null instead of an empty
            // list.
            assertNull(found);
        } else {
            assertEquals(all, found.stream().map(InetAddress::getHostAddress).collect(Collectors.toList()));
        }

        Map<String, List<String>> byInterface = new LinkedHashMap<>();
        InetUtil.findNonLoopbackInterfacesWithAddress().forEach((k, v) ->
                byInterface.put(k.getName(), v.stream().map(InetAddress::getHostAddress).collect(Collectors.toList())));
        // The maps are compared by interface name and address list, so every up interface must be
        // present, even one with no address.
        assertEquals(machine, byInterface);
    }

    @Test
    void filtersByInterfaceNameOrAddress() throws SocketException {
        Map<String, List<String>> machine = machine();
        String name = someInterface(machine);
        // The name is passed in upper case, so the match must ignore case.
        assertEquals(addressesOfInterfacesNamedLike(machine, name),
                sorted(InetUtil.filterByInterfaceNames(Collections.singletonList(name.toUpperCase()))));

        List<String> all = machine.values().stream().flatMap(List::stream).collect(Collectors.toList());
        if (all.isEmpty()) {
            assertNull(InetUtil.filterByAddress(Collections.singletonList("1")));
        } else {
            String prefix = all.get(0).substring(0, all.get(0).lastIndexOf('.'));
            List<String> expected = all.stream().filter(a -> a.contains(prefix)).collect(Collectors.toList());
            assertEquals(expected, InetUtil.filterByAddress(Collections.singletonList(prefix)));
        }
    }

    @Test
    void processNetworkEnvironmentSetsPreferredNetworks() throws SocketException {
        Map<String, List<String>> machine = machine();
        String name = someInterface(machine);
        StandardEnvironment env = new StandardEnvironment();
        // The filter returns the chosen name for any OS and selects filtering by interface name.
        InetUtil.processNetworkEnvironment(env, new InetUtil.NetworkProviderFilter() {
            @Override
            public List<String> provide(String os) {
                return Collections.singletonList(name);
            }

            @Override
            public int filterBy(String os) {
                return InetUtil.INTERFACE_NAME;
            }
        });
        PropertySource<?> source = env.getPropertySources().get("systemEnvironment");
        assertEquals(addressesOfInterfacesNamedLike(machine, name), sorted((List<String>) source.getProperty(KEY)));
        // PATH still reads as before, so the existing system environment entries are kept beside
        // the new property.
        assertEquals(System.getenv("PATH"), env.getProperty("PATH"));
    }
}
