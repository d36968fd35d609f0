// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher over literal and argument nodes.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Walks the words through the tree and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // Children are tried in registration order and the first that accepts wins, so an
            // argument node added before a literal takes that literal's word; Brigadier prefers a
            // matching literal.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) continue;
                try {
                    if (child.accept(word, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
