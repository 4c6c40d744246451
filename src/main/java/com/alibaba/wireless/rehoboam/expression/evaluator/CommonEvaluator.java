package com.alibaba.wireless.rehoboam.expression.evaluator;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BoolEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanAndOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanNotOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanOrOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleGreaterthanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleMinusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.string.StringEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.string.StringPlusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.wrapper.BinaryOperatorWrapper;
import com.alibaba.wireless.rehoboam.expression.operator.wrapper.BracketOperatorWrapper;
import com.alibaba.wireless.rehoboam.expression.operator.wrapper.OperatorWrapper;
import com.alibaba.wireless.rehoboam.expression.operator.wrapper.UnaryOperatorWrapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a decision expression such as {@code ${count} > 3 && !(${city} == 'hz')}.
 * <p>
 * Operands are numbers, 'quoted strings', true / false and ${name} variables taken from the
 * parameters (a value that reads as a number or as true / false takes that type). Operators, from
 * loosest to tightest: {@code && || !} (1), {@code == >} (2), {@code - +} (3); brackets group.
 * {@code ==} compares booleans, numbers (a quoted text that reads as a number compares with a number
 * as one) or else the values as text; {@code >} and {@code -} take numbers, quoted ones too;
 * {@code +} joins text.
 */
public class CommonEvaluator {

    private static final BooleanAndOperator AND = new BooleanAndOperator();
    private static final BooleanOrOperator OR = new BooleanOrOperator();
    private static final BooleanNotOperator NOT = new BooleanNotOperator();
    private static final BoolEqualOperator BOOL_EQUAL = new BoolEqualOperator();
    private static final DoubleEqualOperator DOUBLE_EQUAL = new DoubleEqualOperator();
    private static final DoubleGreaterthanOperator GREATER = new DoubleGreaterthanOperator();
    private static final DoubleMinusOperator MINUS = new DoubleMinusOperator();
    private static final StringEqualOperator STRING_EQUAL = new StringEqualOperator();
    private static final StringPlusOperator PLUS = new StringPlusOperator();

    public static Operand value(String expression, Map<String, String> params) {
        List<Object> rpn = toPostfix(expression, params);
        Deque<Operand> operands = new ArrayDeque<>();
        for (Object item : rpn) {
            if (item instanceof Operand) {
                operands.push((Operand) item);
            } else if (item instanceof UnaryOperatorWrapper) {
                operands.push(NOT.operate(asBoolean(pop(operands))));
            } else {
                Operand right = pop(operands);
                Operand left = pop(operands);
                operands.push(operate(((OperatorWrapper) item).getType(), left, right));
            }
        }
        if (operands.size() != 1) {
            throw new IllegalArgumentException("not one value: " + expression);
        }
        return operands.pop();
    }

    private static List<Object> toPostfix(String expression, Map<String, String> params) {
        List<Object> output = new ArrayList<>();
        Deque<OperatorWrapper> stack = new ArrayDeque<>();
        int i = 0;
        int length = expression.length();
        while (i < length) {
            char c = expression.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(') {
                stack.push(new BracketOperatorWrapper("("));
                i++;
            } else if (c == ')') {
                while (!stack.isEmpty() && !(stack.peek() instanceof BracketOperatorWrapper)) {
                    output.add(stack.pop());
                }
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("unbalanced ) at " + i);
                }
                stack.pop();
                i++;
            } else if (c == '!') {
                stack.push(new UnaryOperatorWrapper("!", NOT.getPriority()));
                i++;
            } else if (c == '\'') {
                int end = expression.indexOf('\'', i + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed ' at " + i);
                }
                output.add(new StringOperand(expression.substring(i + 1, end)));
                i = end + 1;
            } else if (expression.startsWith("${", i)) {
                int end = expression.indexOf('}', i);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed ${ at " + i);
                }
                String name = expression.substring(i + 2, end);
                String value = params == null ? null : params.get(name);
                if (value == null) {
                    throw new IllegalArgumentException("no value for " + name);
                }
                output.add(literal(value));
                i = end + 1;
            } else {
                String symbol = binarySymbol(expression, i);
                if (symbol != null) {
                    int priority = priorityOf(symbol);
                    while (!stack.isEmpty() && stack.peek().getPriority() >= priority) {
                        output.add(stack.pop());
                    }
                    stack.push(new BinaryOperatorWrapper(symbol, priority));
                    i += symbol.length();
                } else {
                    int end = i;
                    while (end < length && (Character.isLetterOrDigit(expression.charAt(end)) || expression.charAt(end) == '.')) {
                        end++;
                    }
                    if (end == i) {
                        throw new IllegalArgumentException("unexpected " + c + " at " + i);
                    }
                    output.add(literal(expression.substring(i, end)));
                    i = end;
                }
            }
        }
        while (!stack.isEmpty()) {
            OperatorWrapper wrapper = stack.pop();
            if (wrapper instanceof BracketOperatorWrapper) {
                throw new IllegalArgumentException("unbalanced (");
            }
            output.add(wrapper);
        }
        return output;
    }

    private static String binarySymbol(String expression, int i) {
        for (String symbol : new String[]{"&&", "||", "==", ">", "-", "+"}) {
            if (expression.startsWith(symbol, i)) {
                return symbol;
            }
        }
        return null;
    }

    private static int priorityOf(String symbol) {
        switch (symbol) {
            case "&&": return AND.getPriority();
            case "||": return OR.getPriority();
            case "==": return STRING_EQUAL.getPriority();
            case ">": return GREATER.getPriority();
            case "-": return MINUS.getPriority();
            default: return PLUS.getPriority();
        }
    }

    /** A number, true / false, or else text. */
    private static Operand literal(String text) {
        if ("true".equals(text) || "false".equals(text)) {
            return new BooleanOperand(Boolean.valueOf(text));
        }
        try {
            return new DoubleOperand(Double.valueOf(text));
        } catch (NumberFormatException e) {
            return new StringOperand(text);
        }
    }

    private static Operand operate(String symbol, Operand left, Operand right) {
        switch (symbol) {
            case "&&":
                return apply(AND, asBoolean(left), asBoolean(right));
            case "||":
                return apply(OR, asBoolean(left), asBoolean(right));
            case "==":
                if (left.value() instanceof Boolean && right.value() instanceof Boolean) {
                    return apply(BOOL_EQUAL, left, right);
                }
                if (left.value() instanceof Double && isNumber(right) || right.value() instanceof Double && isNumber(left)) {
                    return apply(DOUBLE_EQUAL, asDouble(left), asDouble(right));
                }
                return apply(STRING_EQUAL, asString(left), asString(right));
            case ">":
                return apply(GREATER, asDouble(left), asDouble(right));
            case "-":
                return apply(MINUS, asDouble(left), asDouble(right));
            default:
                return apply(PLUS, asString(left), asString(right));
        }
    }

    @SuppressWarnings("unchecked")
    private static Operand apply(BinaryOperator operator, Operand left, Operand right) {
        return operator.operate(left, right);
    }

    private static Operand pop(Deque<Operand> operands) {
        if (operands.isEmpty()) {
            throw new IllegalArgumentException("operator without operand");
        }
        return operands.pop();
    }

    private static Operand<Boolean> asBoolean(Operand operand) {
        if (!(operand.value() instanceof Boolean)) {
            throw new IllegalArgumentException("not a boolean: " + operand.value());
        }
        return operand;
    }

    /** A number, or a quoted text that reads as one (event values come quoted), as a number. */
    private static Operand<Double> asDouble(Operand operand) {
        if (operand.value() instanceof Double) {
            return operand;
        }
        if (isNumber(operand)) {
            return new DoubleOperand(Double.valueOf(((String) operand.value()).trim()));
        }
        throw new IllegalArgumentException("not a number: " + operand.value());
    }

    private static boolean isNumber(Operand operand) {
        if (operand.value() instanceof Double) {
            return true;
        }
        if (operand.value() instanceof String) {
            try {
                Double.valueOf(((String) operand.value()).trim());
                return !((String) operand.value()).trim().isEmpty();
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    private static Operand<String> asString(Operand operand) {
        if (operand.value() instanceof String) {
            return operand;
        }
        return new StringOperand(String.valueOf(operand.value()));
    }
}
